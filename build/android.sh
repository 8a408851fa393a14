#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for (shared DESIGN.md section 3), run by the pom at initialize:
# installs Debian's aapt, framework-res and aidl when missing, compiles src/main/aidl, unpacks the AARs that copy-dependencies put in target/aars
# onto the class path, rewrites copies of their res/ for aapt v1, and runs aapt for R.java and target/app.ap_.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$framework" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v aidl >/dev/null || need+=(aidl)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

# The binder interfaces, as the AIDL compiler makes them (parcelable declarations are inputs only).
rm -rf "$t/generated-sources/aidl"
aidl --lang=java -I"$base/src/main/aidl" -o "$t/generated-sources/aidl" \
  $(grep -L '^parcelable' $(find "$base/src/main/aidl" -name '*.aidl'))

# Unpack each AAR once: classes.jar and libs/*.jar onto the class path (androidx.test's onto the test one).
extra=(com.telmelin.ent.base com.telmelin.ent.lock com.syvirex.dkdialog com.kennyc.view)
res=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  dest=$t/classes
  case $name in androidx.test.*) dest=$t/test-classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" "$dest"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
  fi
  [ -d "$dir/res" ] && [ "$dest" = "$t/classes" ] && res+=("$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
    extra+=("$pkg")
  fi
done

# pdf.js (npm's pdfjs-dist) beside the PDF page's viewer, assets/pdfjs/viewer.html.
pdfjs=$t/pdfjs-assets/pdfjs
if [ ! -f "$pdfjs/pdf.worker.min.js" ]; then
  mkdir -p "$pdfjs"
  (cd "$t" && npm pack -q pdfjs-dist@3.11.174 >/dev/null && tar -xzf pdfjs-dist-3.11.174.tgz -C "$pdfjs" --strip-components=3 \
    package/legacy/build/pdf.min.js package/legacy/build/pdf.worker.min.js && rm pdfjs-dist-3.11.174.tgz)
fi

out=$t/app.ap_
inputs=("$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" "$t/pdfjs-assets" "$t/aars" "$0")
if [ -f "$out" ] && [ -z "$(find "${inputs[@]}" -newer "$out" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# Copies of the AARs' res/, rewritten for aapt v1.
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/generated-sources/r"
python3 - "$t/aar-res" "${res[@]}" <<'EOF'
import os, re, shutil, sys
out, dirs = sys.argv[1], sys.argv[2:]
macros, fractions = {}, set()
for d in dirs:
    for root, _, files in os.walk(os.path.join(d, 'res')):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                x = open(os.path.join(root, f), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', x))
                fractions.update(re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', x))
def newer(folder):  # a folder for an API level above Debian's framework-res (29)
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > 29 for q in folder.split('-')[1:])
for d in dirs:
    dst = os.path.join(out, os.path.basename(d))
    for root, _, files in os.walk(os.path.join(d, 'res')):
        folder = os.path.basename(root)
        if root == os.path.join(d, 'res') or newer(folder):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in files:
            src, tgt = os.path.join(root, f), os.path.join(dst, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(src, tgt); continue
            x = open(src, encoding='utf-8').read()
            x = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], x)
            x = re.sub(r'@dimen/([\w.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), x)
            if folder.startswith('values'):
                x = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', x)
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', x)
                x = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', x)
                x = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', x)
                x = re.sub(r'<item name="android:lStar">[^<]*</item>', '', x)
                x = re.sub(r'<attr name="android:lStar"\s*/>', '', x)
            else:
                x = re.sub(r'\sandroid:lStar="[^"]*"', '', x.replace('"@id/', '"@+id/'))
            open(tgt, 'w', encoding='utf-8').write(x)
EOF

args=(package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
for d in "$t"/aar-res/*; do args+=(-S "$d"); done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
args+=(-A "$t/pdfjs-assets")
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)
aapt "${args[@]}" -I "$framework" -F "$out.tmp" -J "$t/generated-sources/r" --extra-packages "$extras"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31, unknown to aapt v1): put it back.
python3 - "$t/generated-sources/r" <<'EOF'
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    if 'R.java' not in files:
        continue
    p = os.path.join(root, 'R.java'); x = open(p, encoding='utf-8').read()
    m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', x)
    if not m or 'ColorStateListItem_android_lStar' in x:
        continue
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    at = sum(1 for v in ids if v < 0x01010647)
    ids.insert(at, 0x01010647)
    x = x[:m.start(1)] + ', '.join('0x%08x' % v for v in ids) + x[m.end(1):]
    x = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
               lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= at)) + ';', x)
    x = x.replace('public static final int ColorStateListItem_alpha',
                  'public static final int ColorStateListItem_android_lStar = %d;\n    public static final int ColorStateListItem_alpha' % at, 1)
    open(p, 'w', encoding='utf-8').write(x)
EOF
mv "$out.tmp" "$out"
