#!/usr/bin/env bash
# Compiles the app's resources and those of every unpacked AAR with Debian's aapt:
# R classes for the app and each library package, the resource package that Robolectric loads,
# and the test_config.properties through which Robolectric finds them.
# Usage: aapt.sh <project root> <app target dir>
set -e
root=$1
target=$2
libs="$root/android-libs/target/aar"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=()
packages=()
for dir in "$libs"/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"
conf="$target/test-classes/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.xj.inxfit
PROPS
