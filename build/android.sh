#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aar/ is unzipped here: its classes into target/classes (test-only
# ones into target/test-classes), its resources into a copy for aapt. Debian's aapt then packages the
# app's resources with them, writes the libraries' R classes (the app's R is src/main/java's R.java)
# and Robolectric is told where the package is.
set -eu
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-res" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

packages=()
unpack() { # $1 the AAR, $2 the classes folder
  local name dir jar
  name=$(basename "$1" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" || true; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  if [ "$2" = "$T/classes" ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then cp -r "$dir/res" "$T/aar-res/$name"; fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# aapt 1 knows the framework of API 29 only: drop what the libraries' resources name beyond it.
aapt dump resources "$FRAMEWORK" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$T/framework-attrs.txt"
python3 build/fix_res.py "$T/framework-attrs.txt" "$T/aar-res"

res_args=(-S src/main/res)
for dir in "$T"/aar-res/*; do res_args+=(-S "$dir"); done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^androidx\.core$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res_args[@]}" \
  -J "$T/generated-sources/r" --custom-package androidx.core --extra-packages "$extra" \
  -F "$T/resources.ap_"

# Dropping android:lStar took its R field away; androidx.core still reads it.
for r in $(grep -rl 'ColorStateListItem_lStar' "$T/generated-sources/r"); do
  sed -i 's/^\(\s*public static int ColorStateListItem_lStar\)\(=[0-9x]*;\)/&\n        public static int ColorStateListItem_android_lStar\2/' "$r"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.valnovio.go4me
PROPS
