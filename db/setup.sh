#!/usr/bin/env bash
# Installs MariaDB if missing, starts it if not running, creates the databases and user,
# then loads db/schema.sql and db/seed.sql. Safe to run twice.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb -uroot -e "select 1" >/dev/null 2>&1; then
	service mariadb start
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS vdop DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS appraise DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'vdop'@'127.0.0.1' IDENTIFIED BY 'vdop';
CREATE USER IF NOT EXISTS 'vdop'@'localhost' IDENTIFIED BY 'vdop';
GRANT ALL ON vdop.* TO 'vdop'@'127.0.0.1';
GRANT ALL ON vdop.* TO 'vdop'@'localhost';
GRANT ALL ON appraise.* TO 'vdop'@'127.0.0.1';
GRANT ALL ON appraise.* TO 'vdop'@'localhost';
SQL
mariadb -uroot --default-character-set=utf8mb4 vdop < schema.sql
mariadb -uroot --default-character-set=utf8mb4 vdop < seed.sql
