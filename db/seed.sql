-- Small code tables and one login user. Loaded after schema.sql by db/setup.sh.

-- == batch ==
INSERT INTO code_branch(fdid, fdname) VALUES (1, '一号店'), (2, '二号店'), (3, '三号店'), (4, '四号店');
INSERT INTO code_road(id, name) VALUES (1, '中山路'), (2, '解放路'), (3, '人民路');
INSERT INTO code_menu_lv2(m_id, m_name, m_lv1_id, m_lv2_id, baseval, dj, sale, cost) VALUES
	(101, '宫保鸡丁', 1, 11, 4, 28, 28.00, 11.50),
	(102, '鱼香肉丝', 1, 11, 5, 24, 24.00, 9.80),
	(103, '清炒时蔬', 1, 12, 6, 16, 16.00, 5.20),
	(201, '米饭', 2, 21, 8, 2, 2.00, 0.60),
	(202, '酸梅汤', 2, 22, 10, 8, 8.00, 2.10);
INSERT INTO code_cost_lv2(c_id, c_name, c_lv1_id) VALUES (11, '蔬菜', 1), (12, '肉类', 1), (21, '水电', 2), (31, '人工', 3);
INSERT INTO code_key_kpi(kpi_code, kpi_name) VALUES (1, '营业额'), (2, '菜品收入'), (3, '酒水收入'), (4, '其他收入'),
	(5, '成本'), (6, '毛利率'), (7, '投诉数'), (8, '客流量');
INSERT INTO code_buy(b_id, b_name) VALUES (1, '现金'), (2, '银行卡'), (3, '会员卡'), (4, '代金券');

-- == web: log-in, OLAP, portal ==
REPLACE INTO sc_login_user(user_id, login_name, password, user_name, site_id, def_day) VALUES ('1', 'admin', 'admin', '管理员', '1', '20130910');

-- == report metadata ==
INSERT INTO olap_dataset_list(ds_id, name) VALUES (1, '默认数据集');
INSERT INTO olap_dim_group(group_id, group_name, ord) VALUES ('date', '日期', 1);
INSERT INTO olap_dim_list(dim_id, dim_name, dim_desc, dim_type, col_key, col_name, dim_ord, group_type) VALUES
	(1, 'day', '日', 'day', 'day_id', 'day_id', 1, 'date'),
	(2, 'month', '月', 'month', 'month_id', 'month_id', 2, 'date'),
	(3, 'quarter', '季度', 'quarter', 'quarter', 'quarter', 3, 'date'),
	(4, 'year', '年', 'year', 'year', 'year', 4, 'date');

-- == publishing and services ==
INSERT INTO appraise.code_site(site_id, site_name) VALUES (1, '新浪微博'), (2, '大众点评'), (3, '腾讯微博');
INSERT INTO src_wb_info(wb_id) VALUES (1), (2), (3);
INSERT INTO src_dp_info(ctx_id) VALUES (1), (2), (3);
REPLACE INTO olap_user_save(pageid, userid, pagename, pageinfo, crtdate) VALUES
	(1, '1', '收入分析', '{"comps":[{"type":"table","id":"t1","tableJson":{"cols":[{"type":"kpi","id":"income"}],"rows":[{"type":"day","id":"day"}]}},{"type":"chart","id":"c1","chartJson":{"type":"line"}}]}', now()),
	(2, '1', '客流分析', '{"comps":[{"type":"table","id":"t1","tableJson":{"cols":[{"type":"kpi","id":"passflow"}],"rows":[]}}]}', now());
REPLACE INTO olap_user_release(rid, name, file, user_id, income, income_id, crtdate) VALUES (1, '客流分析', 'olap2', '1', 'olap', 2, now());
REPLACE INTO report_user_save(pageid, userid, pagename, pageinfo, crtdate) VALUES
	(1, '1', '月报', '{"comps":[{"type":"text","id":"x1","desc":"月度收入"},{"type":"table","id":"t1","tableJson":{"cols":[{"type":"kpi","id":"income"}]}}]}', now());
