#!/usr/bin/env bash
# Runs Debian's aapt over src/main/res and every unpacked AAR's res/: writes R.java for the app and
# for each library package (so library code finds its own R), the resource apk, and the
# test_config.properties through which Robolectric finds both.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
out="${OUT:-$app/target}"
aars="$top/libs/target/aars"
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
# Type 1 must be attr for aapt: build with anim at type 2, then swaptypes.py moves it back to 1.
rm -rf "$out/res" && cp -r "$top/src/main/res" "$out/res"
sed -i 's/type="anim" \(.*\)id="0x7f01/type="anim" \1id="0x7f02/' "$out/res/values/public.xml"
res=(-S "$out/res")
pkgs=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
python3 "$app/swaptypes.py" "$out/resources.ap_" "$out/generated-sources/r"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.pelmerix.compass
PROPS
