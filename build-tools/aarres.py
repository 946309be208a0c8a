#!/usr/bin/env python3
"""Rewrites the copies of the AARs' res/ folders into what aapt 1 (API 29) accepts.
usage: aarres.py AAR_DIR DROPPED_ATTRS_OUT"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

NS = {'android': 'http://schemas.android.com/apk/res/android', 'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt', 'tools': 'http://schemas.android.com/tools'}
for prefix, uri in NS.items():
    ET.register_namespace(prefix, uri)
ANIMATORS = ('objectAnimator', 'animator', 'set', 'propertyValuesHolder')


def inline_aapt_attrs(path):
    """<aapt:attr name="android:drawable"><vector .../></aapt:attr> becomes a file of its own, referenced by the parent."""
    tree = ET.parse(path)
    folder, name = os.path.split(path)
    res, qualifiers = os.path.dirname(folder), os.path.basename(folder).partition('-')[1:]
    count = [0]

    def walk(el):
        for child in list(el):
            walk(child)
            if child.tag == '{%s}attr' % NS['aapt']:
                content = child[0]
                kind = 'animator' if content.tag in ANIMATORS else 'drawable'
                count[0] += 1
                new = '%s__%d' % (name[:-4], count[0])
                os.makedirs(os.path.join(res, kind + ''.join(qualifiers)), exist_ok=True)
                ET.ElementTree(content).write(os.path.join(res, kind + ''.join(qualifiers), new + '.xml'), 'utf-8', True)
                el.remove(child)
                prefix, attr = child.get('name').split(':')
                el.set('{%s}%s' % (NS[prefix], attr), '@%s/%s' % (kind, new))
    walk(tree.getroot())
    tree.write(path, 'utf-8', True)


def keep_dir(name):
    for q in name.split('-')[1:]:
        if re.fullmatch(r'[a-z]{2,3}|b\+.*', q):
            return False          # translations: the app is in English
        m = re.fullmatch(r'v(\d+)', q)
        if m and int(m.group(1)) >= 30:
            return False          # aapt 1 knows API 29 at most
    return True

aar_dir, dropped_out = sys.argv[1:3]
files = []
for lib in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, lib, 'res')
    if os.path.isdir(res):
        for d in sorted(os.listdir(res)):
            if not keep_dir(d):
                shutil.rmtree(os.path.join(res, d))
            else:
                files += [os.path.join(res, d, f) for f in sorted(os.listdir(os.path.join(res, d))) if f.endswith('.xml')]
for f in files:
    if 'aapt:attr' in open(f, encoding='utf-8').read():
        inline_aapt_attrs(f)
texts = {f: open(f, encoding='utf-8').read() for f in files}
macros = {}
for f, t in texts.items():
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
dump = subprocess.run(['aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk'],
                      capture_output=True, text=True, check=True).stdout
known = set(re.findall(r'android:attr/(\w+)', dump))

def drop_styleable_attrs(m):   # framework attrs newer than API 29 leave the styleable; styleables.py puts them back
    name, body = m.group(1), m.group(2)
    for a in re.findall(r'<attr name="android:(\w+)"', body):
        if a not in known:
            dropped.append((name, a))
            body = re.sub(r'\s*<attr name="android:%s"\s*/>' % a, '', body)
    return '<declare-styleable name="%s">%s</declare-styleable>' % (name, body)

dropped = []
for f, t in texts.items():
    o = t
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
    t = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', drop_styleable_attrs, t, flags=re.S)
    t = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: '' if m.group(1) not in known else m.group(0), t)
    t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if m.group(1) not in known else m.group(0), t)
    if '/values' not in f:
        t = t.replace('"@id/', '"@+id/')   # aapt 1 wants ids declared before use
    if t != o:
        with open(f, 'w', encoding='utf-8') as out:
            out.write(t)
with open(dropped_out, 'w') as f:
    f.write(''.join('%s %s\n' % x for x in dropped))
