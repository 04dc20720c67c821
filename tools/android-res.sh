#!/usr/bin/env bash
# Android part of the Maven build (run by antrun in generate-sources, from the project root):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
#     libs/*.jar go into target/classes (test-only AARs into target/test-classes);
#  2. links the app's resources with the AARs' res/ through Debian's aapt into target/app.ap_,
#     writing com.dorvonor.shop.R and R.txt to target/generated-sources/r;
#  3. writes an R class for each library package from its AAR's R.txt, with the app's ids;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
GEN=$T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $GEN

res_dirs=()
lib_packages=()
for aar in $T/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ -f "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
    if [ ! -f "$dir/.done" ] || [ ! -f "$out/.aar-$name" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; }
        done
        # aapt 1 rejects <id name="x"/> in values: write it as an item.
        if [ -d "$dir/res" ]; then
            { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        fi
        touch "$dir/.done" "$out/.aar-$name"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ] && [ "$out" = "$T/classes" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ "$pkg" != "androidx.cardview" ] && lib_packages+=("$pkg:$dir/R.txt")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $GEN/com
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
    -J $GEN --output-text-symbols $GEN -F $T/app.ap_

# Library R classes: the names each AAR's R.txt lists, with the values aapt gave them.
python3 - "$GEN" "${lib_packages[@]}" <<'PY'
import os, sys
gen, libs = sys.argv[1], sys.argv[2:]
values = {}
for line in open(os.path.join(gen, "R.txt")):
    kind, typ, name, val = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, val)
done = set()
for spec in libs:
    pkg, rtxt = spec.split(":", 1)
    if pkg in done or pkg == "com.dorvonor.shop":
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) < 3:
            continue
        typ, name = parts[1], parts[2]
        if (typ, name) in values:
            types.setdefault(typ, []).append((name,) + values[(typ, name)])
    out = os.path.join(gen, *pkg.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ, fields in sorted(types.items()):
            f.write("    public static final class %s {\n" % typ)
            for name, kind, val in fields:
                if kind == "int[]":
                    f.write("        public static final int[] %s = %s;\n" % (name, val))
                else:
                    f.write("        public static final int %s = %s;\n" % (name, val))
            f.write("    }\n")
        f.write("}\n")
PY

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.dorvonor.shop
EOF
