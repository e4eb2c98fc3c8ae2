-- Small code tables and one login user. Loaded after schema.sql by db/setup.sh.

-- == batch ==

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
