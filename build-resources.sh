#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class path, makes R and the
# resource package with Debian's aapt, builds the empty native libraries the Unity stand-in loads,
# and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r $T/android $T/native
res_args=() pkgs=com.dalvaren.sdk
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar/$name
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  out=$T/classes; case $name in monitor-*) out=$T/test-classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -0 '' -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/android/resources.ap_ -J $T/generated-sources/r --extra-packages "$pkgs"
for lib in main unity; do
  [ -f $T/native/lib$lib.so ] || echo 'void unity_stand_in(void) {}' | gcc -shared -fPIC -x c - -o $T/native/lib$lib.so
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_merged_assets=$PWD/src/main/assets
PROPS
