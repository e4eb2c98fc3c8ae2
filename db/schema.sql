-- Every table the code reads and writes. Loaded into database vdop by db/setup.sh.

-- == batch ==

-- == spider ==

-- == web: log-in, OLAP, portal ==
DROP TABLE IF EXISTS sc_login_user;
CREATE TABLE sc_login_user (
	user_id VARCHAR(32) NOT NULL PRIMARY KEY,
	login_name VARCHAR(50) NOT NULL UNIQUE,
	password VARCHAR(64) NOT NULL,
	user_name VARCHAR(50),
	site_id VARCHAR(20),
	def_day VARCHAR(8)
);

-- == saved and released pages (report metadata and publishing) ==
DROP TABLE IF EXISTS olap_user_save;
CREATE TABLE olap_user_save (
	pageid INT AUTO_INCREMENT PRIMARY KEY,
	userid VARCHAR(32),
	pagename VARCHAR(100),
	pageinfo TEXT,
	crtdate DATETIME,
	updatedate DATETIME
);
DROP TABLE IF EXISTS report_user_save;
CREATE TABLE report_user_save (
	pageid INT AUTO_INCREMENT PRIMARY KEY,
	userid VARCHAR(32),
	pagename VARCHAR(100),
	pageinfo TEXT,
	crtdate DATETIME,
	updatedate DATETIME
);
DROP TABLE IF EXISTS olap_user_release;
CREATE TABLE olap_user_release (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(100),
	file VARCHAR(50),
	cata_id VARCHAR(32),
	user_id VARCHAR(32),
	pageinfo TEXT,
	income VARCHAR(20),
	income_id INT,
	crtdate DATETIME
);

-- == report metadata ==

-- == publishing and services ==
