-- Every table the code reads and writes. Loaded into database vdop by db/setup.sh.

-- == batch ==
DROP TABLE IF EXISTS code_branch;
CREATE TABLE code_branch (
	fdid INT PRIMARY KEY,
	fdname VARCHAR(50)
);
DROP TABLE IF EXISTS code_road;
CREATE TABLE code_road (
	id INT PRIMARY KEY,
	name VARCHAR(50)
);
DROP TABLE IF EXISTS code_menu_lv2;
CREATE TABLE code_menu_lv2 (
	m_id INT PRIMARY KEY,
	m_name VARCHAR(50),
	m_lv1_id INT,
	m_lv2_id INT,
	baseval INT,
	dj INT,
	sale DECIMAL(12,2),
	cost DECIMAL(12,2)
);
DROP TABLE IF EXISTS code_cost_lv2;
CREATE TABLE code_cost_lv2 (
	c_id INT PRIMARY KEY,
	c_name VARCHAR(50),
	c_lv1_id INT
);
DROP TABLE IF EXISTS code_key_kpi;
CREATE TABLE code_key_kpi (
	kpi_code INT PRIMARY KEY,
	kpi_name VARCHAR(50)
);
DROP TABLE IF EXISTS code_buy;
CREATE TABLE code_buy (
	b_id INT PRIMARY KEY,
	b_name VARCHAR(50)
);
DROP TABLE IF EXISTS jt_dm_glcl;
CREATE TABLE jt_dm_glcl (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	day_id VARCHAR(8),
	road_id INT,
	jtll DECIMAL(16,2),
	cs DECIMAL(16,2),
	jtmd DECIMAL(12,4),
	clbl DECIMAL(12,4)
);
DROP TABLE IF EXISTS dm_income_amt_d;
CREATE TABLE dm_income_amt_d (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	day_id VARCHAR(8),
	month_id VARCHAR(6),
	year VARCHAR(4),
	fd_id INT,
	menu_lv1 INT,
	menu_lv2 INT,
	amt DECIMAL(16,2),
	menu_cnt DECIMAL(12,0),
	dzq_amt DECIMAL(16,2),
	amt_sq DECIMAL(16,2),
	amt_tq DECIMAL(16,2),
	amt_lj DECIMAL(16,2),
	menu_cnt_sq DECIMAL(12,0),
	menu_cnt_tq DECIMAL(12,0),
	menu_cnt_lj DECIMAL(12,0),
	KEY (day_id)
);
DROP TABLE IF EXISTS dm_income_amt_m;
CREATE TABLE dm_income_amt_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	fd_id INT,
	menu_lv1 INT,
	menu_lv2 INT,
	amt DECIMAL(16,2),
	menu_cnt DECIMAL(12,0),
	dzq_amt DECIMAL(16,2),
	amt_sq DECIMAL(16,2),
	amt_tq DECIMAL(16,2),
	menu_cnt_sq DECIMAL(12,0),
	menu_cnt_tq DECIMAL(12,0)
);
DROP TABLE IF EXISTS dm_income_amt_q;
CREATE TABLE dm_income_amt_q (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	quarter VARCHAR(6),
	fd_id INT,
	menu_lv1 INT,
	menu_lv2 INT,
	amt DECIMAL(16,2),
	menu_cnt DECIMAL(12,0),
	dzq_amt DECIMAL(16,2),
	amt_sq DECIMAL(16,2),
	amt_tq DECIMAL(16,2),
	menu_cnt_sq DECIMAL(12,0),
	menu_cnt_tq DECIMAL(12,0)
);
DROP TABLE IF EXISTS dm_income_amt_y;
CREATE TABLE dm_income_amt_y (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	year VARCHAR(4),
	fd_id INT,
	menu_lv1 INT,
	menu_lv2 INT,
	amt DECIMAL(16,2),
	menu_cnt DECIMAL(12,0),
	dzq_amt DECIMAL(16,2),
	amt_sq DECIMAL(16,2),
	amt_tq DECIMAL(16,2),
	menu_cnt_sq DECIMAL(12,0),
	menu_cnt_tq DECIMAL(12,0)
);
DROP TABLE IF EXISTS dm_income_forecast_d;
CREATE TABLE dm_income_forecast_d (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	day_id VARCHAR(8),
	month_id VARCHAR(6),
	fd_id INT,
	amt DECIMAL(16,2),
	fore_amt DECIMAL(16,2)
);
DROP TABLE IF EXISTS dm_key_kpi_d;
CREATE TABLE dm_key_kpi_d (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	day_id VARCHAR(8),
	month_id VARCHAR(6),
	fd_id INT,
	kpi_code INT,
	kpi_value DECIMAL(16,4),
	KEY (kpi_code, day_id)
);
DROP TABLE IF EXISTS dm_cost_d;
CREATE TABLE dm_cost_d (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	day_id VARCHAR(8),
	month_id VARCHAR(6),
	fd_id INT,
	c_id_lv1 INT,
	c_id_lv2 INT,
	amt DECIMAL(16,2)
);
DROP TABLE IF EXISTS dm_cost_m;
CREATE TABLE dm_cost_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	fd_id INT,
	c_id_lv1 INT,
	c_id_lv2 INT,
	amt DECIMAL(16,2)
);
DROP TABLE IF EXISTS dm_passflow_d;
CREATE TABLE dm_passflow_d (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	day_id VARCHAR(8),
	month_id VARCHAR(6),
	fd_id INT,
	amt DECIMAL(16,2),
	flow_cnt INT,
	batch_cnt INT
);
DROP TABLE IF EXISTS dm_passflow_m;
CREATE TABLE dm_passflow_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	fd_id INT,
	amt DECIMAL(16,2),
	flow_cnt INT,
	batch_cnt INT
);
DROP TABLE IF EXISTS dm_menu_analyse_m;
CREATE TABLE dm_menu_analyse_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	fd_id INT,
	menu_lv1 INT,
	menu_lv2 INT,
	menu_lv3 INT,
	sale_amt DECIMAL(16,2),
	sale_cnt INT,
	sale_cost DECIMAL(16,2)
);
DROP TABLE IF EXISTS dm_menu_matrix_m;
CREATE TABLE dm_menu_matrix_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	menu_lv3 INT,
	matrix_id INT
);
DROP TABLE IF EXISTS dm_buy_amt_m;
CREATE TABLE dm_buy_amt_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	b_id INT,
	buy_cnt INT,
	buy_amt DECIMAL(16,2)
);
DROP TABLE IF EXISTS dm_vip_develop_m;
CREATE TABLE dm_vip_develop_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	fd_id INT,
	cnt INT,
	deve_cnt INT,
	acti_cnt INT,
	vip_amt DECIMAL(16,2),
	amt DECIMAL(16,2)
);
DROP TABLE IF EXISTS dm_vip_matrix_m;
CREATE TABLE dm_vip_matrix_m (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	month_id VARCHAR(6),
	user_id INT,
	buy_cnt INT,
	buy_amt DECIMAL(16,2),
	matrix_id INT
);

-- == spider ==
DROP TABLE IF EXISTS rs_news;
CREATE TABLE rs_news (
	title VARCHAR(200),
	ctx TEXT,
	date DATETIME,
	src VARCHAR(50),
	news_tp VARCHAR(10)
);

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
DROP TABLE IF EXISTS olap_datasource;
CREATE TABLE olap_datasource (
	dsid VARCHAR(50) NOT NULL PRIMARY KEY,
	userid VARCHAR(32),
	content TEXT,
	crtdate DATETIME
);
DROP TABLE IF EXISTS olap_dataset_list;
CREATE TABLE olap_dataset_list (
	ds_id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(100),
	dsid VARCHAR(50),
	mindt VARCHAR(8),
	maxdt VARCHAR(8)
);
DROP TABLE IF EXISTS olap_table_meta;
CREATE TABLE olap_table_meta (
	tid INT AUTO_INCREMENT PRIMARY KEY,
	tname VARCHAR(100),
	tdesc VARCHAR(200),
	ds_id INT,
	ttype INT,
	dateCol VARCHAR(20)
);
DROP TABLE IF EXISTS olap_table_col_meta;
CREATE TABLE olap_table_col_meta (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	tid INT NOT NULL,
	col_type INT NOT NULL,
	col_id INT,
	col_name VARCHAR(50),
	alias VARCHAR(100),
	ord INT,
	calc INT
);
DROP TABLE IF EXISTS olap_dim_group;
CREATE TABLE olap_dim_group (
	group_id VARCHAR(32) NOT NULL PRIMARY KEY,
	group_name VARCHAR(100),
	ord INT
);
DROP TABLE IF EXISTS olap_dim_list;
CREATE TABLE olap_dim_list (
	dim_id INT AUTO_INCREMENT PRIMARY KEY,
	dim_name VARCHAR(50),
	dim_desc VARCHAR(100),
	dim_tname VARCHAR(100),
	dim_type VARCHAR(20),
	col_key VARCHAR(50),
	col_name VARCHAR(50),
	dim_ord INT,
	key_val_type VARCHAR(20),
	group_type VARCHAR(32),
	ord_col VARCHAR(50)
);
DROP TABLE IF EXISTS olap_kpi_group;
CREATE TABLE olap_kpi_group (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(100),
	ord INT
);
DROP TABLE IF EXISTS olap_kpi_list;
CREATE TABLE olap_kpi_list (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	kpi_name VARCHAR(100),
	kpi_desc_key VARCHAR(50),
	unit VARCHAR(20),
	kpi_table_id INT,
	fmt VARCHAR(50),
	aggre VARCHAR(20),
	rate INT,
	calc_kpi INT
);
DROP TABLE IF EXISTS sc_kpi_desc;
CREATE TABLE sc_kpi_desc (
	rid INT AUTO_INCREMENT PRIMARY KEY,
	id INT,
	name VARCHAR(100),
	unit VARCHAR(20),
	name_desc TEXT,
	tkey VARCHAR(50)
);

-- == publishing and services ==
DROP TABLE IF EXISTS src_wb_info;
CREATE TABLE src_wb_info (
	wb_id BIGINT PRIMARY KEY,
	is_pj INT DEFAULT 0,
	pj_id INT,
	is_verify INT DEFAULT 0
);
DROP TABLE IF EXISTS src_dp_info;
CREATE TABLE src_dp_info (
	ctx_id BIGINT PRIMARY KEY,
	is_pj INT DEFAULT 0,
	pj_id INT,
	is_verify INT DEFAULT 0
);
DROP TABLE IF EXISTS user_feedback;
CREATE TABLE user_feedback (
	id INT AUTO_INCREMENT PRIMARY KEY,
	user_id VARCHAR(32),
	feedback_ctx TEXT,
	user_name VARCHAR(50),
	tel VARCHAR(30),
	email VARCHAR(100)
);
DROP TABLE IF EXISTS appraise.code_site;
CREATE TABLE appraise.code_site (
	site_id INT PRIMARY KEY,
	site_name VARCHAR(100)
);
