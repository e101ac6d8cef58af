#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aars, puts their
# classes on the class path (target/classes), and runs Debian's aapt once over the app's and the AARs' resources:
# R for com.zendavan.im and the module packages, R2 copies for ButterKnife, target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: the jar holds only META-INF
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
# Robolectric's AARs (androidx.test) go on the test class path only.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unzip -p "$aar" classes.jar > "$T/test-aar.jar"
    unzip -qo "$T/test-aar.jar" -d "$T/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]
done
rm -f "$T/test-aar.jar"
modules=(com.zendavan.uesr com.zendavan.chat com.zendavan.common com.zendavan.call com.zendavan.beas)
extra=$(IFS=:; echo "${pkgs[*]}:${modules[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# ButterKnife's R2: the module's R under another name.
for m in uesr chat common call; do
    dir="$T/generated-sources/r/com/zendavan/$m"
    sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
