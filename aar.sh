#!/usr/bin/env bash
# Builds what the Android tools would: unpacks the AARs that Maven listed in target/aars.txt, puts
# their classes into target/classes, packages the app's and their resources with Debian's aapt into
# target/resources.ap_ (the APK that Robolectric reads), and writes R for the app and each library.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
aar=$target/aar
gen=$target/generated-sources/r
rm -rf "$aar" "$gen"
mkdir -p "$aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=()
for file in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$aar/$(basename "$file" .aar)
    unzip -qo "$file" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes"; fi
    if [ -d "$dir/res" ]; then
        # Debian's aapt reads neither <id name=.../> in values, nor a format on an android: attr
        # in a declare-styleable, nor an @id/ used before its @+id/.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --output-text-symbols "$aar" -F "$target/resources.ap_"
# Each library's R holds the names of its own R.txt with the ids that the app's R.txt gives them.
for dir in "$aar"/*/; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    mkdir -p "$gen/${pkg//.//}"
    sort -s -k2,2 "$dir/R.txt" | awk -v pkg="$pkg" '
        { kind = $1; t = $2; name = $3; k = t " " name; $1 = $2 = $3 = ""; value = substr($0, 4) }
        FNR == NR { ids[k] = value; next }
        FNR == 1 { print "package " pkg ";\npublic final class R {" }
        t != type { if (type != "") print "}"; type = t; print "public static final class " t " {" }
        { print "public static final " kind " " name " = " ((k in ids) ? ids[k] : value) ";" }
        END { print "}\n}" }' "$aar/R.txt" - > "$gen/${pkg//.//}/R.java"
done
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
