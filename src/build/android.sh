#!/usr/bin/env bash
# Called by pom.xml in generate-sources. Compiles the app's and its AARs' resources with Debian's
# aapt into R classes (the app's package and each AAR's), target/resources.ap_ and the test config
# that Robolectric reads; unpacks the AARs' classes next to the app's.
set -euo pipefail
cd "$(dirname "$0")/../.."
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $framework ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
target=$PWD/target
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$target/classes
    [ -f "$target/aar/main/$name.aar" ] || out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt 1 wants <item type="id"> where newer AARs write <id>
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # the project keeps its own androidx.cardview.R
    [ "$package" = androidx.cardview ] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
