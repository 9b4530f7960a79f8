#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every entry of the first commit's R pieces
(src/main/java/.../R*.java) whose resource the build ships, to the id the pieces give, so the ids in
the code keep their values. attr and styleable are left out (aapt v1 keeps attr at type 0x01).
Usage: build/public-xml.py target/android/R.txt  (R.txt of an aapt run; run `mvn generate-sources` first)
"""
import glob, os, re, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
pieces = sorted(glob.glob(os.path.join(root, 'src/main/java/com/jalvotia/entertainment/kids_animal/R*.java')))
shipped = set()
for line in open(sys.argv[1]):
    f = line.split()
    if len(f) >= 3 and f[0] == 'int':
        shipped.add((f[1], f[2]))
styles = {}   # R field name -> real style name (dots), from the app's values
for path in glob.glob(os.path.join(root, 'src/main/res/values*/*.xml')):
    for name in re.findall(r'<style\s+name="([^"]+)"', open(path, encoding='utf-8').read()):
        styles[name.replace('.', '_')] = name
pins, seen = [], set()
for path in pieces:
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if not m or kind in (None, 'attr', 'styleable'):
            continue
        name, value = m.group(1), int(m.group(2), 0)
        if (kind, name) not in shipped or (kind, name) in seen:
            continue
        seen.add((kind, name))
        real = styles.get(name, name) if kind == 'style' else name
        if kind == 'style' and name not in styles:
            continue   # a library style: its real name is not known here
        pins.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, real, value))
out = os.path.join(root, 'src/main/res/values/public.xml')
with open(out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by build/public-xml.py from the R pieces -->\n<resources>\n')
    f.write('\n'.join(pins) + '\n</resources>\n')
print('%d pins written to %s' % (len(pins), out))
