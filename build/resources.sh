#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven resolved (listed by maven-dependency-plugin), makes R with
# Debian's aapt and tells Robolectric where the app's manifest and resources are.
set -euo pipefail
shopt -s nullglob
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() packages=()
for scope in main test; do
    classes=$target/classes
    [ $scope = main ] || classes=$target/test-classes
    for aar in $(tr ':' ' ' < "$target/aars-$scope.txt"); do
        dir=$target/aars/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            unzip -qo "$jar" -d "$classes"
        done
        if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=innovative.news.telugulive\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
