#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes (those of
# the test AARs in target/test-aar go to target/test-classes), and makes R
# (target/generated-sources/r) and the resource package target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
# Unpacks the AAR $1 next to itself and its classes into $2.
unpack() {
    local dir="${1%.aar}"
    rm -rf "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    fi
}
for aar in target/test-aar/*.aar; do
    unpack "$aar" target/test-classes
done
res_args=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    unpack "$aar" target/classes
    dir="${aar%.aar}"
    if [ -d "$dir/res" ]; then
        # aapt refuses <id name="x"/>; <item type="id"> means the same.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)[^/]*\/>/<item type="id" name=\1\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
