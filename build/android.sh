#!/usr/bin/env bash
# Called by Maven (pom.xml). "main": unpacks the support library AARs into target/classes and
# makes R and target/resources.ap_ with Debian's aapt. "test": unpacks the test-only AARs and
# writes the config through which Robolectric finds the manifest and resources.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
if [ "$1" = main ]; then
    res=() pkgs=()
    for aar in "$t"/aar/*.aar; do
        d=$t/aar-x/$(basename "$aar" .aar)
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes"
        done
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    done
    mkdir -p "$t/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
        -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_" \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
else
    for aar in "$t"/aar-test/*.aar; do
        unzip -qo "$aar" classes.jar -d "$t/aar-x/test" && unzip -qo "$t/aar-x/test/classes.jar" -x 'META-INF/*' -d "$t/test-classes"
    done
    mkdir -p "$t/test-classes/com/android/tools"
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
        "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" app.getright.photoslideshowwithmusic \
        > "$t/test-classes/com/android/tools/test_config.properties"
fi
