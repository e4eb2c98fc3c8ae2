-- Every table the code reads and writes. Loaded into database vdop by db/setup.sh.

-- == batch ==

-- == spider ==

-- == web: log-in, OLAP, portal ==
CREATE TABLE IF NOT EXISTS sc_login_user (
	user_id VARCHAR(32) NOT NULL PRIMARY KEY,
	login_name VARCHAR(50) NOT NULL UNIQUE,
	password VARCHAR(64) NOT NULL,
	user_name VARCHAR(50),
	site_id VARCHAR(20),
	def_day VARCHAR(8)
);

-- == report metadata ==

-- == publishing and services ==
