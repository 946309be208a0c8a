#!/usr/bin/env bash
# The committed Dagger/Hilt Java in src/main/java is what is compiled: drop kapt's copies of those files.
set -euo pipefail
K=target/generated-sources/kapt/compile
[ -d $K ] || exit 0
(cd $K && find . -name '*.java') | while read -r f; do
  if [ -f "src/main/java/$f" ]; then rm "$K/$f"; fi
done
