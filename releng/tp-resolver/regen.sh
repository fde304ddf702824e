#!/bin/sh
# Regenerate releng/ricetteSsa.target/ricetteSsa.target from releng/tp-resolver/pom.xml (run from repo root).
set -e
cd "$(dirname "$0")/../.."
mvn -B -q -f releng/tp-resolver/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree \
  -Dverbose -DoutputFile=target/tree.txt "$@"
pins=$(python3 releng/tp-resolver/max-pins.py releng/tp-resolver/target/tree.txt)
if [ -n "$pins" ]; then
  echo "add these to <dependencyManagement> in releng/tp-resolver/pom.xml (between the max-pins markers), then re-run:" >&2
  echo "$pins" >&2
  exit 1
fi
mvn -B -q -f releng/tp-resolver/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:list \
  -DoutputFile=target/closure.list -Dsort=true "$@"
python3 releng/tp-resolver/gen-target.py releng/tp-resolver/target/closure.list > releng/ricetteSsa.target/ricetteSsa.target
echo "wrote releng/ricetteSsa.target/ricetteSsa.target ($(grep -c '<dependency>' releng/ricetteSsa.target/ricetteSsa.target) artifacts)"
