#!/usr/bin/env bash
# Puts the AARs' classes on the class path and generates R with Debian's aapt.
# Run by Maven in generate-sources, after dependency:build-classpath wrote target/aars-*.txt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
packages=com.jalbedor.lib
res_args=(-S src/main/res -S stubs/res)

unpack() { # aar, destination of its classes
    local aar=$1 dest=$2 dir=$t/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ] && [ "$dest" = $t/classes ]; then
        res_args+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
}

IFS=: read -ra main_aars < <(cat $t/aars-main.txt; echo)
for aar in "${main_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" $t/classes; done
IFS=: read -ra test_aars < <(cat $t/aars-test.txt; echo)
for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] && [[ ":$(cat $t/aars-main.txt):" != *":$aar:"* ]] && unpack "$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
    --extra-packages "$packages" -J $t/generated-sources/r -F $t/resources.ap_
