#!/usr/bin/env python3
"""Puts the framework attrs that aarres.py dropped back into the R.styleable arrays, with their real ids,
and renumbers the index fields (aapt sorts each array by id). Also strips R.java's comments.
usage: styleables.py R_DIR DROPPED_ATTRS ANDROID_ATTRS(javap -constants 'android.R$attr')"""
import os, re, sys

r_dir, dropped_file, attrs_file = sys.argv[1:4]
ids = dict(re.findall(r'int (\w+) = (-?\d+);', open(attrs_file).read()))
dropped = {}
for line in open(dropped_file):
    styleable, attr = line.split()
    dropped.setdefault(styleable, []).append(attr)


def patch(t, name, attrs):
    m = re.search(r'(int\[\] %s = \{)([^}]*)(\};)' % name, t)
    old = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    new = sorted(old + [int(ids[a]) for a in attrs])
    fields = ''.join('\n        public static final int %s_android_%s = %d;' % (name, a, new.index(int(ids[a])))
                     for a in attrs)
    t = t[:m.start(2)] + ' ' + ', '.join('0x%08x' % x for x in new) + ' };' + fields + t[m.end(3):]
    return re.sub(r'(int %s_(?!android_(?:%s) )\w+ = )(\d+);' % (name, '|'.join(attrs)),
                  lambda f: '%s%d;' % (f.group(1), new.index(old[int(f.group(2))])), t)


for base, _, files in os.walk(r_dir):
    if 'R.java' in files:
        path = os.path.join(base, 'R.java')
        t = re.sub(r'/\*.*?\*/\s*', '', open(path).read(), flags=re.S)
        for name, attrs in dropped.items():
            t = patch(t, name, attrs)
        open(path, 'w').write(t)
