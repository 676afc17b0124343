#!/usr/bin/env bash
# Makes the key pair of the test stand-in for the game's server (stubs/server/stubserver/GameServer):
# DIR/server.jks (self-signed, for its https) and DIR/trust.jks (its certificate, for the tests'
# truststore). Usage: keys.sh DIR. Does nothing when DIR/server.jks already exists.
set -euo pipefail
dir="${1:?usage: keys.sh DIR}"
mkdir -p "$dir"
[ -f "$dir/server.jks" ] && exit 0
rm -f "$dir/trust.jks" "$dir/server.cer"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=main-site.example" \
  -ext "SAN=dns:main-site.example,dns:secure-host.example,dns:data-host.example,dns:game-host.example,dns:images.example,dns:localhost" \
  -keystore "$dir/server.jks" -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias server -keystore "$dir/server.jks" -storepass changeit \
  -file "$dir/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias server -file "$dir/server.cer" \
  -keystore "$dir/trust.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
rm -f "$dir/server.cer"
