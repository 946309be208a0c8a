#!/usr/bin/env bash
# Before kapt: the AARs' classes on the class path, R for the app and every AAR package (aapt 1),
# target/resources.ap_ for Robolectric, the view-binding classes, and the Kotlin files kapt may read.
# usage: prepare.sh ANDROID_ALL_JAR   (run from the project root by Maven)
set -euo pipefail
ANDROID_ALL=$1
T=target
PKG=org.cylavo.cleaner
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# A stale Hilt root sentinel in target/classes stops Hilt generating the component: start both empty.
rm -rf $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/generated-sources/viewbinding $T/kapt-src
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/generated-sources/viewbinding $T/kapt-src

# Each AAR: classes.jar and libs/*.jar into the class path folder, res/ and its manifest kept for aapt.
unpack() {  # AAR CLASSES_DIR
  local d=$T/aar/$(basename "$1" .aar)
  unzip -q -o "$1" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null
  done
  rm -rf "$d"/classes.jar "$d"/libs
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do
  [ -f $T/aars/main/$(basename "$a") ] || { unpack "$a" $T/test-classes; rm -rf $T/aar/$(basename "$a" .aar); }
done

# aapt 1 cannot read all of the AARs' res/: rewrite them (in the copies), then one aapt run for all packages.
python3 build-tools/aarres.py $T/aar $T/dropped-attrs.txt
packages=$(for m in $T/aar/*/AndroidManifest.xml; do
  [ -d "$(dirname "$m")/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | paste -sd:)
res_args=(-S src/main/res)
for r in $T/aar/*/res; do res_args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -I $FRAMEWORK \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -J $T/generated-sources/r -F $T/resources.ap_
# Put the framework attrs that had to be dropped back into the R.styleable arrays, with their real ids.
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' > $T/android-attrs.txt
python3 build-tools/styleables.py $T/generated-sources/r $T/dropped-attrs.txt $T/android-attrs.txt
# R is compiled here once (45 packages); the compilers below read it from target/classes.
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)

python3 build-tools/viewbinding.py src/main/res/layout $PKG $T/generated-sources/viewbinding

# kapt reads the Kotlin files only (the committed Dagger/Hilt Java would clash with its own output).
(cd src/main/java && find . -name "*.kt" -exec cp --parents {} ../../../$T/kapt-src \;)
