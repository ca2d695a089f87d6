#!/usr/bin/env bash
# Unzips each AAR in $1/aars into $1/aar/<name>/ and its classes.jar and libs/*.jar into $1/classes.
set -e
target=$1
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aars/*.aar; do
    name=$(basename "$f" .aar)
    dir="$target/aar/$name"
    [ "$dir/.done" -nt "$f" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    # SmartRefreshLayout's kernel is published against the old support library: jetify it
    case "$name" in refresh-layout-*)
        java "$(dirname "$0")/JetifyJar.java" "$dir/classes.jar" "$dir/classes-androidx.jar"
        mv "$dir/classes-androidx.jar" "$dir/classes.jar";;
    esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    # aapt v1 reads no <id> tags in values, no format on android: attributes
    find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e \
        's/<id name=("[^"]*")\s*(\/>|><\/id>)/<item type="id" name=$1\/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} + 2>/dev/null || true
    # nor forward @id references
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} + 2>/dev/null || true
    touch "$dir/.done"
done
