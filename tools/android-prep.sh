#!/usr/bin/env bash
# Android build steps Maven has no plugin for (runs in generate-sources):
#  1. unpack target/aar-files/*.aar into target/aar/<name>/
#  2. unzip each AAR's classes.jar and libs/*.jar into target/classes (=> compile + test class path);
#     test-scope AARs (androidx.test:monitor from Robolectric) into target/test-classes
#  3. aapt (v1): R.java with final ids for the app package and every library package, resource apk
#  4. com/android/tools/test_config.properties for Robolectric (binary resources)
# usage: android-prep.sh <project basedir> <build directory>
set -euo pipefail
base=$1; target=$2
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# unpack_aars <dir of .aar files> <unpack dir> <class output dir>
unpack_aars() {
  rm -rf "$2"; mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    local d=$2/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || [ $? -eq 11 ]  # 11 = some pattern matched nothing
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
}
aar=$target/aar
unpack_aars "$target/aar-files" "$aar" "$target/classes"
unpack_aars "$target/aar-test-files" "$target/aar-test" "$target/test-classes"

app_pkg=$(pkg_of "$manifest")
res_args=(-S "$base/src/main/res")
extra=()
for d in "$aar"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && extra+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

gen=$target/generated-sources/aapt
out=$target/aapt
cfg=$target/generated-test-resources/aapt/com/android/tools
rm -rf "$gen" "$out"; mkdir -p "$gen" "$out" "$cfg"
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra_csv" -J "$gen" -F "$out/resources.ap_"
# the app keeps its own checked-in Manifest.java: drop aapt's copy
rm -f "$gen/${app_pkg//.//}/Manifest.java"

cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-prep: app=$app_pkg, $(ls "$target"/aar-files | wc -l) AARs, ${#extra[@]} library packages"
