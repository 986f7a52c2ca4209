#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: unpacks each AAR that maven-dependency-plugin copied to
# target/aars, puts its classes in target/classes, and has Debian's aapt build every R.java and the
# resources apk that Robolectric reads through test_config.properties.
set -e
t=target
res=() packages=()
for aar in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # R classes come from aapt below, with the ids of this app's resources apk. unzip's stderr
    # only says when an excluded name is not in the jar.
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*' '*/R.class' '*/R$*.class' 2>/dev/null
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" -A src/main/assets
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=sollebex.nikunj.sketchmaker
EOF
