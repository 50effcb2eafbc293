#!/usr/bin/env bash
# Readies this machine's services for the tests and the example app; safe to run again.
# MariaDB (Debian): database fenbezo, user fenbezo / fenbezo_db, table sys_monitor_buslog.
# Redis (Debian): an instance on 127.0.0.1:6380 with the password of config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
export DEBIAN_FRONTEND=noninteractive

need=()
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || need+=(mariadb-server mariadb-client)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  apt-get install -y -q "${need[@]}"
fi

# MariaDB
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS fenbezo DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'fenbezo'@'localhost' IDENTIFIED BY 'fenbezo_db';
CREATE USER IF NOT EXISTS 'fenbezo'@'127.0.0.1' IDENTIFIED BY 'fenbezo_db';
GRANT ALL PRIVILEGES ON fenbezo.* TO 'fenbezo'@'localhost';
GRANT ALL PRIVILEGES ON fenbezo.* TO 'fenbezo'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mariadb -uroot fenbezo < src/main/resources/sys_monitor_buslog.sql

# Redis
REDIS_PASS=$(sed -n 's/^public.codis.auth=//p' src/main/resources/config.properties)
if ! redis-cli -p 6380 -a "$REDIS_PASS" --no-auth-warning ping 2>/dev/null | grep -q PONG; then
  mkdir -p /tmp/fenbezo-redis
  redis-server --daemonize yes --bind 127.0.0.1 --port 6380 --requirepass "$REDIS_PASS" \
    --save "" --appendonly no --dir /tmp/fenbezo-redis --logfile /tmp/fenbezo-redis/redis.log
  for _ in $(seq 1 30); do
    redis-cli -p 6380 -a "$REDIS_PASS" --no-auth-warning ping 2>/dev/null | grep -q PONG && break; sleep 0.5
  done
fi
echo "services ready: MariaDB fenbezo on 127.0.0.1:3306, Redis on 127.0.0.1:6380"
