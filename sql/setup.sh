#!/bin/bash
# Installs and starts MariaDB from Debian's packages if needed, then (re)creates the game DB and
# the log DB with their user and loads the schema. Run as root from anywhere.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mysqladmin -uroot status >/dev/null 2>&1 || /etc/init.d/mariadb start
mysql -uroot <<'SQL'
DROP DATABASE IF EXISTS s2_server_work;
DROP DATABASE IF EXISTS s2_server_log;
CREATE DATABASE s2_server_work DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE s2_server_log DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 's2_server'@'localhost' IDENTIFIED BY 's2_server';
GRANT ALL PRIVILEGES ON s2_server_work.* TO 's2_server'@'localhost';
GRANT ALL PRIVILEGES ON s2_server_log.* TO 's2_server'@'localhost';
-- GenerateMain (the code generator) logs in over TCP as root with the password written in its
-- PASSWORD constant; root keeps its socket login too
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<PASSWORD>');
FLUSH PRIVILEGES;
SQL
mysql -uroot s2_server_work < game.sql
mysql -uroot s2_server_log < log.sql
echo "databases s2_server_work and s2_server_log ready"
