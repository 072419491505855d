-- Schema of the bill-number module, in its plainest form; loaded by the settings (db.properties) on each connection,
-- so every statement leaves a database that already has it unchanged.
-- Bill headers: the columns stand in the positions that WelvoRaAction reads; c_fN hold the other positions.
create table if not exists tbt_salecontracth(
	c_contractnum varchar(60), c_gesnum varchar(60), c_f2 varchar(60), c_stfnam varchar(60), c_subdate varchar(60), c_f5 varchar(60), c_f6 varchar(60), c_shipport varchar(60),
	c_destport varchar(60), c_shipdate varchar(60), c_paymode varchar(60), c_priceterms varchar(60), c_cursys varchar(60), c_f13 varchar(60), c_f14 varchar(60), c_commisionrate varchar(60),
	c_discrate varchar(60), c_f17 varchar(60), c_f18 varchar(60), c_f19 varchar(60), c_f20 varchar(60), c_f21 varchar(60), c_f22 varchar(60), c_f23 varchar(60),
	c_amt varchar(60), c_f25 varchar(60), c_f26 varchar(60), c_f27 varchar(60), c_ex2 varchar(60), c_ex3 varchar(60), c_ex4 varchar(60), c_f31 varchar(60),
	c_ex6 varchar(60), c_f33 varchar(60), c_ordernum varchar(60), c_compnum varchar(60), c_prepayrate varchar(60), c_f37 varchar(60), c_frecompname varchar(60), c_f39 varchar(60),
	c_f40 varchar(60), c_f41 varchar(60), c_quotnum varchar(60), c_opertype varchar(60), c_f44 varchar(60), c_f45 varchar(60), c_ex10 varchar(60), c_f47 varchar(60),
	c_f48 varchar(60), c_f49 varchar(60), c_ex5 varchar(60), c_exrate varchar(60), c_rmbamt varchar(60), c_f53 varchar(60), c_f54 varchar(60), c_f55 varchar(60),
	c_f56 varchar(60), c_f57 varchar(60), c_f58 varchar(60), c_f59 varchar(60), c_f60 varchar(60), c_f61 varchar(60), c_f62 varchar(60), c_f63 varchar(60),
	c_f64 varchar(60), c_f65 varchar(60), c_f66 varchar(60), c_clsnum varchar(60), c_goodssupply varchar(60), c_dzynum varchar(60), c_f70 varchar(60), c_middleman varchar(60),
	c_f72 varchar(60), c_f73 varchar(60), c_f74 varchar(60), c_f75 varchar(60), c_f76 varchar(60), c_f77 varchar(60), c_f78 varchar(60), c_brand varchar(60));
create table if not exists tbt_manufactureh(
	c_manunum varchar(60), c_operator varchar(60), c_f2 varchar(60), c_splnum varchar(60), c_f4 varchar(60), c_f5 varchar(60), c_leavedate varchar(60), c_shipdate varchar(60),
	c_f8 varchar(60), c_f9 varchar(60), c_f10 varchar(60), c_f11 varchar(60), c_amt varchar(60), c_f13 varchar(60), c_f14 varchar(60), c_f15 varchar(60),
	c_deladd varchar(60), c_f17 varchar(60), c_f18 varchar(60), c_f19 varchar(60), c_f20 varchar(60), c_f21 varchar(60), c_f22 varchar(60), c_f23 varchar(60),
	c_ex6 varchar(60), c_ex8 varchar(60), c_compnum varchar(60), c_awoketerm varchar(60), c_awagaincyc varchar(60), c_ex9 varchar(60), c_f30 varchar(60), c_ex11 varchar(60),
	c_ex12 varchar(60), c_f33 varchar(60), c_f34 varchar(60), c_ex14 varchar(60), c_f36 varchar(60), c_cursys varchar(60), c_exrate varchar(60), c_rmbamt varchar(60),
	c_f40 varchar(60), c_overrate varchar(60), c_f42 varchar(60), c_f43 varchar(60), c_f44 varchar(60), c_f45 varchar(60), c_paymentdate varchar(60), c_clsnum varchar(60),
	c_f48 varchar(60), c_f49 varchar(60), c_f50 varchar(60), c_f51 varchar(60), c_f52 varchar(60), c_f53 varchar(60), c_f54 varchar(60), c_f55 varchar(60),
	c_f56 varchar(60), c_f57 varchar(60), c_f58 varchar(60), c_f59 varchar(60), c_f60 varchar(60), c_f61 varchar(60), c_f62 varchar(60), c_f63 varchar(60),
	c_orderdate varchar(60));
create table if not exists tbt_shipmenth(
	c_shipmentnum varchar(60), c_contractnum varchar(60), c_appcustoms varchar(60), c_f3 varchar(60), c_exportdate varchar(60), c_f5 varchar(60), c_f6 varchar(60), c_priceterms varchar(60),
	c_payterms varchar(60), c_cursys varchar(60), c_tradecountry varchar(60), c_trademode varchar(60), c_f12 varchar(60), c_f13 varchar(60), c_f14 varchar(60), c_canaftvernum varchar(60),
	c_f16 varchar(60), c_f17 varchar(60), c_inovicedate varchar(60), c_f19 varchar(60), c_gooname varchar(60), c_f21 varchar(60), c_f22 varchar(60), c_f23 varchar(60),
	c_f24 varchar(60), c_f25 varchar(60), c_f26 varchar(60), c_f27 varchar(60), c_f28 varchar(60), c_f29 varchar(60), c_f30 varchar(60), c_f31 varchar(60),
	c_f32 varchar(60), c_f33 varchar(60), c_f34 varchar(60), c_f35 varchar(60), c_f36 varchar(60), c_f37 varchar(60), c_f38 varchar(60), c_f39 varchar(60),
	c_commisionrate varchar(60), c_commision varchar(60), c_f42 varchar(60), c_f43 varchar(60), c_f44 varchar(60), c_f45 varchar(60), c_f46 varchar(60), c_f47 varchar(60),
	c_gesnum varchar(60), c_f49 varchar(60), c_f50 varchar(60), c_f51 varchar(60), c_f52 varchar(60), c_ex2 varchar(60), c_f54 varchar(60), c_f55 varchar(60),
	c_f56 varchar(60), c_f57 varchar(60), c_f58 varchar(60), c_f59 varchar(60), c_applyamt varchar(60), c_f61 varchar(60), c_f62 varchar(60), c_f63 varchar(60),
	c_constfnam varchar(60), c_f65 varchar(60), c_f66 varchar(60), c_stfnam varchar(60), c_compnum varchar(60), c_f69 varchar(60), c_f70 varchar(60), c_f71 varchar(60),
	c_f72 varchar(60), c_f73 varchar(60), c_f74 varchar(60), c_f75 varchar(60), c_f76 varchar(60), c_gatheringterm varchar(60), c_f78 varchar(60), c_f79 varchar(60),
	c_f80 varchar(60), c_f81 varchar(60), c_f82 varchar(60), c_f83 varchar(60), c_f84 varchar(60), c_f85 varchar(60), c_f86 varchar(60), c_f87 varchar(60),
	c_f88 varchar(60), c_opertype varchar(60), c_f90 varchar(60), c_f91 varchar(60), c_f92 varchar(60), c_f93 varchar(60), c_priceterms1 varchar(60), c_f95 varchar(60),
	c_f96 varchar(60), c_f97 varchar(60), c_f98 varchar(60), c_f99 varchar(60), c_f100 varchar(60), c_f101 varchar(60), c_f102 varchar(60), c_f103 varchar(60),
	c_f104 varchar(60), c_f105 varchar(60), c_f106 varchar(60), c_f107 varchar(60), c_f108 varchar(60), c_f109 varchar(60), c_f110 varchar(60), c_f111 varchar(60),
	c_f112 varchar(60), c_f113 varchar(60), c_f114 varchar(60), c_f115 varchar(60), c_f116 varchar(60), c_f117 varchar(60), c_f118 varchar(60), c_f119 varchar(60),
	c_f120 varchar(60), c_f121 varchar(60), c_f122 varchar(60), c_f123 varchar(60), c_f124 varchar(60), c_f125 varchar(60), c_f126 varchar(60), c_rmbamt varchar(60),
	c_f128 varchar(60), c_f129 varchar(60), c_dzynum varchar(60), c_f131 varchar(60), c_f132 varchar(60), c_f133 varchar(60), c_f134 varchar(60), c_f135 varchar(60),
	c_f136 varchar(60), c_f137 varchar(60), c_f138 varchar(60), c_f139 varchar(60), c_f140 varchar(60), c_f141 varchar(60), c_goodssupply varchar(60), c_f143 varchar(60),
	c_f144 varchar(60), c_f145 varchar(60), c_f146 varchar(60), c_f147 varchar(60), c_f148 varchar(60), c_f149 varchar(60), c_f150 varchar(60), c_clsnum varchar(60),
	c_f152 varchar(60), c_f153 varchar(60), c_f154 varchar(60), c_f155 varchar(60), c_f156 varchar(60), c_f157 varchar(60), c_f158 varchar(60), c_middleman varchar(60));
create table if not exists tbt_quotationh(
	c_quotnum varchar(60), c_quotdate varchar(60), c_opername varchar(60), c_stfnum varchar(60), c_gesnum varchar(60), c_geslev varchar(60), c_askdate varchar(60), c_usefuldate varchar(60),
	c_shipport varchar(60), c_destport varchar(60), c_paymode varchar(60), c_payterms varchar(60), c_conveyance varchar(60), c_priceterms varchar(60), c_cursys varchar(60), c_commisionrate varchar(60),
	c_discrate varchar(60), c_amt varchar(60), c_approvedate varchar(60), c_approvename varchar(60), c_gesrestoredate varchar(60), c_compnum varchar(60), c_quotgesasknum varchar(60), c_rmbamt varchar(60),
	c_exrate varchar(60), c_deliverydate varchar(60), c_clsnum varchar(60));
-- Other bills numbered by RuleDataDao
create table if not exists tbt_sampleorderh(c_sampleordernum varchar(60));
create table if not exists tbt_instockh(c_instocknum varchar(60));
create table if not exists tbt_inspectionh(c_inspectionnum varchar(60));
create table if not exists tbt_InvoiceNotificationh(c_notificationnum varchar(60));
create table if not exists tbt_addedtaxinformh(c_addedtaxinformnum varchar(60));
create table if not exists tbt_quotegesaskh(c_quotgesasknum varchar(60));
create table if not exists tbt_factoryaskpriceh(c_factoryasknum varchar(60));
-- Departments, customers, suppliers, companies
create table if not exists ta_dptcod(c_dptcod varchar(60), c_dpthlpmrk varchar(60));
create table if not exists tba_gescod(c_gesnum varchar(60), c_reg varchar(60), c_gesnamshort varchar(60));
create table if not exists tba_splcod(c_splnum varchar(60), c_reg varchar(60));
create table if not exists tba_compcod(c_compnum varchar(60), c_compnam varchar(60), c_compnamen varchar(60), c_address varchar(60), c_compmrk varchar(60));
-- Enterprise tables: coding rules, user settings (LANGUAGEFLG, ROWPERPAG), permission group members (c_memtyp U user, G group)
create table if not exists ts_codingrule(c_type varchar(20) primary key, c_name varchar(60), c_genmode varchar(1), c_rule varchar(1),
	c_maxdate varchar(20), c_maxnum varchar(20), c_length varchar(4), c_prefix varchar(20), c_yearlength varchar(4),
	c_custformu varchar(200), c_remark varchar(200));
create table if not exists ts_optusrset(c_usrid varchar(60), c_optnam varchar(60), c_optval varchar(60));
create table if not exists ts_prmgrpmem(c_prmgrp varchar(60), c_memid varchar(60), c_memnam varchar(60), c_memtyp varchar(1));
-- One rule a bill type, set only when the table is empty
insert into ts_codingrule select * from (values
	('T0105','购销合同','Z','I','','','3','JT','2','JT<&Y2&>-<&B1&><&Z3&>',''),
	('T0110','加工合同','Z','I','','','3','GM','2','GM<&Y2&>-<&B1&><&Z3&>',''),
	('T0115','加工合同','Z','I','','','3','GM','2','GM<&Y2&>-<&B1&><&Z3&>',''),
	('T0135','报关装箱单','Z','I','','','3','CI','2','CI<&Y2&>-<&B1&><&Z3&>',''),
	('T0125','Instock','Z','I','','','3','IS','2','IS<&Y2&><&M2&><&Z3&>',''),
	('InspectN','Inspection','Z','I','','','3','IN','2','IN<&Y2&><&M2&><&Z3&>',''),
	('T0205','Sample order','Z','I','','','3','SO','2','SO<&Y2&><&M2&><&Z3&>',''),
	('InvoiceApp','Invoice notification','Z','I','','','3','IA','2','IA<&Y2&><&M2&><&Z3&>',''),
	('Addedtmnum','Added tax inform','Z','I','','','3','AT','2','AT<&Y2&><&M2&><&Z3&>',''),
	('Quotegask','Customer inquiry','Z','I','','','3','QA','2','QA<&Y2&><&M2&><&Z3&>',''),
	('Tqtespla','Factory inquiry','Z','I','','','3','FA','2','FA<&Y2&><&M2&><&Z3&>',''),
	('Quotation','报价单','Z','I','','','3','QT','2','QT<&Y2&><&M2&><&Z3&>','')
) v where not exists (select 1 from ts_codingrule);
