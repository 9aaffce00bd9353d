#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): puts the AARs' classes on the class paths, compiles the app's and the
# AARs' resources with Debian's aapt into the package Robolectric loads and generates R.
# usage: android-prepare.sh <basedir> <target dir>
set -euo pipefail
base=$1; target=$2
android=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$android/aar" "$android/res" "$target/classes" "$target/test-classes"

# 1. unpack each AAR once; its classes go into the output folders, which every compiler and test class path has
main_aars=$(tr ':' '\n' < "$android/aars-main.txt")
all_aars=$(tr ':' '\n' < "$android/aars-all.txt")
for aar in $all_aars; do
  dir=$android/aar/$(basename "$aar" .aar)
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir/.done"
  fi
done
unpack() { # <aar list> <output dir>
  for aar in $1; do
    dir=$android/aar/$(basename "$aar" .aar)
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true; }
    done
  done
  true
}
if [ ! -e "$target/classes/.aars" ]; then unpack "$main_aars" "$target/classes"; touch "$target/classes/.aars"; fi
if [ ! -e "$target/test-classes/.aars" ]; then
  unpack "$(comm -13 <(echo "$main_aars" | sort) <(echo "$all_aars" | sort))" "$target/test-classes"
  touch "$target/test-classes/.aars"
fi

# findViewById as the SDK's android.jar has it (no nullability annotation), for the compilers only (pom.xml drops it)
java -cp "$android/asm.jar" "$base/build/FindViewByIdStubs.java" "$android/android-all.jar" "$target/classes"

# 2. resources: each library's res/ made fit for this aapt, then one aapt run for the app and all libraries
#    (skipped when the manifest, the app's res/ and the AAR list are as at the last run)
stamp=$( (cat "$android/aars-main.txt"; find "$base/src/main/AndroidManifest.xml" "$base/src/main/res" -type f | sort | xargs md5sum) | md5sum)
if [ "$stamp" != "$(cat "$android/res.stamp" 2>/dev/null)" ] || [ ! -d "$target/generated-sources/r" ]; then
known=$android/framework-attrs.txt
[ -s "$known" ] || aapt dump resources "$framework" | grep -o 'android:attr/[A-Za-z_0-9]*' | sed 's|android:attr/||' | sort -u > "$known"
placeholders=$android/placeholder-attrs.txt
rm -rf "$android/res"; mkdir -p "$android/res"; : > "$placeholders"
res_args=(); packages=(); trims=()
for aar in $main_aars; do
  name=$(basename "$aar" .aar); dir=$android/aar/$name
  [ -d "$dir/res" ] || [ -s "$dir/R.txt" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ]; then
    python3 "$base/build/res_filter.py" "$known" "$placeholders" "$dir/res" "$android/res/$name"
    res_args+=(-S "$android/res/$name")
  fi
  if [ -s "$dir/R.txt" ] && [ -n "$package" ]; then packages+=("$package"); trims+=("$package=$dir/R.txt"); fi
done
mkdir -p "$android/res/placeholders/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  sed 's#.*#<attr name="&" format="string|reference|integer|color|boolean|dimension|float|fraction"/>#' "$placeholders"
  echo '</resources>'; } > "$android/res/placeholders/values/attrs.xml"
res_args+=(-S "$android/res/placeholders")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --min-sdk-version 24 --target-sdk-version 34 \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$android/resources.ap_"
python3 "$base/build/r_trim.py" "$target/generated-sources/r" "${trims[@]}"
echo "$stamp" > "$android/res.stamp"
fi

# 3. where Robolectric finds the manifest and the compiled resources
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$android/resources.ap_
android_custom_package=app.cdm.netapp.android
PROPS
