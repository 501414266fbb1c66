#!/bin/bash
# Compiles and links src/main/res with aapt2 so that every resource gets the id that R.java holds,
# then fails on a resource that R.java lacks or whose id differs.
# usage: build/resources.sh OUT_DIR   (Maven passes its build folder)
set -e
cd "$(dirname "$0")/.."
out="${1:-target}/android"
rm -rf "$out" && mkdir -p "$out/gen"

python3 - "$out/stable-ids.txt" <<'EOF'
import re, sys, glob
src = open('src/main/java/com/eldero/more/R.java', encoding='utf-8').read()
styles = {}
for f in glob.glob('src/main/res/values*/*.xml'):
    for name in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
        styles[name.replace('.', '_')] = name
lines = []
for kind, body in re.findall(r'public static final class (\w+) {(.*?)\n\s*\}', src, re.S):
    if kind == 'styleable':
        continue
    for name, value in re.findall(r'public static final int (\w+) = (-?\w+);', body):
        if kind == 'style':
            name = styles.get(name, name)
        lines.append('com.eldero.more:%s/%s = 0x%08x' % (kind, name, int(value, 0) & 0xffffffff))
open(sys.argv[1], 'w').write('\n'.join(lines) + '\n')
EOF

aapt2 compile --legacy --dir src/main/res -o "$out/compiled-res.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$out/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids "$out/stable-ids.txt" \
    --java "$out/gen" --no-version-vectors "${assets[@]}" "$out/compiled-res.zip"
cp src/main/AndroidManifest.xml "$out/AndroidManifest.xml"

python3 - "$out/gen/com/eldero/more/R.java" <<'EOF'
import re, sys
def fields(path):
    src = open(path, encoding='utf-8').read()
    result = {}
    for kind, body in re.findall(r'public static final class (\w+) {(.*?)\n\s*\}', src, re.S):
        for name, value in re.findall(r'public static (?:final )?int (\w+)\s*=\s*(-?\w+);', body):
            result[kind + '.' + name] = int(value, 0) & 0xffffffff
    return result
given, made = fields('src/main/java/com/eldero/more/R.java'), fields(sys.argv[1])
bad = ['%s: %s' % (k, 'not in R.java' if k not in given else 'id 0x%08x, R.java has 0x%08x' % (v, given[k]))
       for k, v in sorted(made.items()) if given.get(k) != v]
if bad:
    sys.exit('resources that do not match R.java:\n  ' + '\n  '.join(bad))
EOF
