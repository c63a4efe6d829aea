#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): build-android.sh <target dir> <framework-res.apk>.
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aar, puts their classes into
# <target>/classes, then runs Debian's aapt over src/main/res and every AAR's res: it writes R for the
# app and for each AAR package, the resource apk, and the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    # support-compat 28's attributes clash with androidx.core's; ActivityCompat needs none of them.
    if [ "$(basename "$dir")" = support-compat ] || [ -z "$(find "$dir/res" -type f 2>/dev/null)" ]; then
        continue
    fi
    # Debian's aapt refuses <id name="..."/> in values files.
    find "$dir/res" -path '*/values*' -name '*.xml' \
        -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.game.guess.word
PROPERTIES
