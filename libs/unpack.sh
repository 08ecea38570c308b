#!/usr/bin/env bash
# Unpacks every AAR of target/aar: classes.jar into target/classes, the rest into target/aars/NAME
# (res/ rewritten where Debian's aapt, whose framework is API 29, needs it: <id name="x"/> becomes
# <item type="id" name="x"/>, android: attributes lose a repeated format, and folders for API 30+
# are dropped; ids made only by @+id/ in a layout are declared in values, as aapt wants).
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars && mkdir -p aars classes
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "aars/$name"
    unzip -q -o "$aar" -d "aars/$name"
    if [ -f "aars/$name/classes.jar" ]; then
        unzip -qq -o "aars/$name/classes.jar" -d classes -x 'META-INF/*' > /dev/null 2>&1 || true
    fi
    if [ -d "aars/$name/res" ]; then
        find "aars/$name/res" -path '*values*' -name '*.xml' -exec \
            sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "aars/$name/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
        mkdir -p "aars/$name/res/values"
        { echo '<resources>'
          grep -rhoE '@\+id/[A-Za-z0-9_]+' "aars/$name/res" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#' || true
          echo '</resources>'; } > "aars/$name/res/values/unpack_ids.xml"
    fi
done
