#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# <target>/aar/<scope>/ (their classes into target/classes, test-scope ones into target/test-classes),
# then makes the R classes and target/resources.ap_ with Debian's aapt.
# Usage: bash .ci/aar.sh <target dir> <framework-res.apk>
set -e
target=$1 framework=$2
res=() pkgs=com.ixsadex.base
for aar in "$target"/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    rm -rf "$dir" && mkdir -p "$dir" "$classes" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: nothing but META-INF in the jar (support-v4); no "caution" for jars without it
        [ ! -f "$jar" ] || unzip -qo "$jar" -x 'META-INF/*' -d "$classes" 2> >(grep -v '^caution: excluded' >&2) \
            || [ $? = 11 ]
    done
    if [ "$scope" != test ] && { [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; }; then
        [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
# the assets/ of the plain jars that maven-dependency-plugin copied to <target>/asset-jars
rm -rf "$target/jar-assets" && mkdir -p "$target/jar-assets/assets"
for jar in "$target"/asset-jars/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" 'assets/*' -d "$target/jar-assets"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$target/jar-assets/assets" \
    -I "$framework" --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"
