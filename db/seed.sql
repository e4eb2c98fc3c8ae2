-- Small code tables and one login user. Loaded after schema.sql by db/setup.sh.

-- == batch ==

-- == web: log-in, OLAP, portal ==
REPLACE INTO sc_login_user(user_id, login_name, password, user_name, site_id, def_day) VALUES ('1', 'admin', 'admin', '管理员', '1', '20130910');

-- == report metadata ==

-- == publishing and services ==
