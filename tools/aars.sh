#!/bin/sh
# Unpacks the AARs onto the class path and makes R for the app and each library with Debian's aapt.
# Arguments: the AARs' paths (':'-separated), the build directory, the folder for the generated R.java,
# the test-only AARs' paths (their classes go to the test class path).
set -e
aars="$1"
target="$2"
gen="$3"
test_aars="$4"
base=$(cd "$(dirname "$0")/.." && pwd)
work="$target/aars"
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=""
packages=""
i=0
for aar in $(echo "$aars" | tr ':' ' '); do
    i=$((i + 1))
    dir="$work/$i"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not take three aapt2-only forms
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        res_args="$res_args -S $dir/res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then
        packages="$packages:$pkg"
    fi
done
packages=$(echo "$packages" | sed 's/^://')
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res_args \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$packages" \
    -F "$target/resources.ap_"
for aar in $(echo "$test_aars" | tr ':' ' '); do
    unzip -q -o -d "$work/test" "$aar" classes.jar
    unzip -q -o "$work/test/classes.jar" -d "$target/test-classes"
done
rm -rf "$target/test-classes/META-INF"
# Robolectric reads the manifest and the resources from here
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
