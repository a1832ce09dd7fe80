#!/usr/bin/env bash
# Rewrites the Java part of the pom's excludes list: every .java file of src/main/java that does not compile
# together with the rest (a fixpoint: files with errors leave, then files that needed them, ...).
# Kotlin entries (.kt) of the list and Java entries marked <!-- duplicate ... --> (a second copy of a built class) are kept as they are. Usage: build-tools/excludes.sh [--dry]
set -euo pipefail
cd "$(dirname "$0")/.."
W=target/excludes-work
mvn -q -o clean generate-sources >/dev/null 2>&1 || mvn -q clean generate-sources
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$W.cp >/dev/null
mkdir -p $W
CP="target/classes:target/kotlin-classes:$(cat $W.cp)"
find src/main/java stubs -name '*.java' 2>/dev/null | sort > $W/inc.txt
find target/generated-sources/r -name '*.java' > $W/r.txt
: > $W/excluded.txt
while true; do
  rm -rf $W/out; mkdir -p $W/out
  javac -nowarn -encoding UTF-8 -proc:none -implicit:none -XDshould-stop.ifError=FLOW -Xmaxerrs 1000000 \
    -d $W/out -cp "$CP" @$W/inc.txt @$W/r.txt > $W/errors.txt 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' $W/errors.txt | cut -d: -f1 | sort -u > $W/bad.txt || true
  [ -s $W/bad.txt ] || break
  grep '^stubs/' $W/bad.txt && { echo "stubs/ must compile: see $W/errors.txt" >&2; exit 1; }
  echo "$(wc -l < $W/inc.txt) files, $(wc -l < $W/bad.txt) with errors"
  cat $W/bad.txt >> $W/excluded.txt
  comm -23 $W/inc.txt $W/bad.txt > $W/inc2.txt; mv $W/inc2.txt $W/inc.txt
done
echo "compiling: $(wc -l < $W/inc.txt) Java files; left out: $(wc -l < $W/excluded.txt)"
[ "${1:-}" = "--dry" ] && exit 0
python3 - "$W/excluded.txt" <<'PY'
import re, sys
ex = sorted(l.strip().replace('src/main/java/', '', 1) for l in open(sys.argv[1]) if l.strip())
p = open('pom.xml').read()
m = re.search(r"(<excludes>\n)(.*?)(\s*</excludes>)", p, re.S)
kt = [l for l in m.group(2).splitlines() if l.strip().endswith('.kt</exclude>') or '<!-- duplicate' in l]
lines = [f"            <exclude>{e}</exclude>" for e in ex if f"<exclude>{e}</exclude>" not in ''.join(kt)] + kt
p = p[:m.start(2)] + "\n".join(lines) + p[m.end(2):]
open('pom.xml', 'w').write(p)
PY
