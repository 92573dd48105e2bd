-- Company DEMO, financial year 2019-20, as the desktop accounting program exports it in cpoint.db.
-- Dates are text yyyy-MM-dd. tmas.amnt is positive for a credit and negative for a debit;
-- amas.obal and amas.balance are negative for a debit balance. The monthly columns (apdb/apcr for
-- April ... fbdb/fbcr for February) hold each ledger's debit and credit totals of that month.
CREATE TABLE hmas (hcod INTEGER PRIMARY KEY, hnam VARCHAR(40), ghcod VARCHAR(10));
CREATE TABLE amas (acod INTEGER PRIMARY KEY, anam VARCHAR(40), alias VARCHAR(20) DEFAULT '', hcod INTEGER,
  obal DECIMAL(15,2) DEFAULT 0, balance DECIMAL(15,2) DEFAULT 0, balance1 DECIMAL(15,2) DEFAULT 0,
  add1 VARCHAR(40) DEFAULT '', add2 VARCHAR(40) DEFAULT '', add3 VARCHAR(40) DEFAULT '', city VARCHAR(30) DEFAULT '',
  mobile VARCHAR(15) DEFAULT '', phon1 VARCHAR(15) DEFAULT '', email VARCHAR(40) DEFAULT '', gstno VARCHAR(20) DEFAULT '',
  apdb DECIMAL(15,2) DEFAULT 0, apcr DECIMAL(15,2) DEFAULT 0, madb DECIMAL(15,2) DEFAULT 0, macr DECIMAL(15,2) DEFAULT 0,
  judb DECIMAL(15,2) DEFAULT 0, jucr DECIMAL(15,2) DEFAULT 0, jldb DECIMAL(15,2) DEFAULT 0, jlcr DECIMAL(15,2) DEFAULT 0,
  audb DECIMAL(15,2) DEFAULT 0, aucr DECIMAL(15,2) DEFAULT 0, spdb DECIMAL(15,2) DEFAULT 0, spcr DECIMAL(15,2) DEFAULT 0,
  ocdb DECIMAL(15,2) DEFAULT 0, occr DECIMAL(15,2) DEFAULT 0, nodb DECIMAL(15,2) DEFAULT 0, nocr DECIMAL(15,2) DEFAULT 0,
  dedb DECIMAL(15,2) DEFAULT 0, decr DECIMAL(15,2) DEFAULT 0, jadb DECIMAL(15,2) DEFAULT 0, jacr DECIMAL(15,2) DEFAULT 0,
  fbdb DECIMAL(15,2) DEFAULT 0, fbcr DECIMAL(15,2) DEFAULT 0);
CREATE TABLE imas (icimas VARCHAR(10) PRIMARY KEY, inimas VARCHAR(40), ostqty DECIMAL(15,3) DEFAULT 0, cstqty DECIMAL(15,3) DEFAULT 0);
CREATE TABLE tmas (vhty VARCHAR(4), vhno INTEGER, srno INTEGER, date DATE, ref VARCHAR(20), cod1 INTEGER,
  amnt DECIMAL(15,2), balance DECIMAL(15,2) DEFAULT 0, ext_vhno VARCHAR(20) DEFAULT '');
CREATE TABLE sitm (vhty VARCHAR(4), vhno INTEGER, date DATE, ref VARCHAR(20), icsitm VARCHAR(10), insitm VARCHAR(40),
  iqsitm DECIMAL(15,3), irsitm DECIMAL(15,2), iasitm DECIMAL(15,2));

INSERT INTO hmas VALUES (10, 'Sundry Debtors', '2101'), (20, 'Sundry Creditors', '3101'), (30, 'Sales', '4101'),
  (40, 'Purchase', '5101'), (50, 'Cash', '1101');

INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, add1, add2, add3, city, mobile, phon1, email, gstno,
  madb, jucr, jldb, spdb) VALUES
  (1, 'Asha Traders', 10, -500, -2200, -500, '12 MG Road', 'Camp', 'Near Station', 'Pune', '9800000001', '020-25550001',
   'asha@example.com', '27AAAAA0001A1Z5', 1000, 700, 800, 600);
INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, add1, add2, add3, city, spdb) VALUES
  (2, 'Bharat Stores', 10, -400, -700, -400, '4 Market Yard', '', '', 'Nashik', 300);
INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, add1, add2, add3, city, mobile, phon1, email, gstno,
  macr, audb, occr) VALUES
  (3, 'Kiran Suppliers', 20, 300, 1100, 300, '7 Cotton Street', 'Kalbadevi', '', 'Mumbai', '9800000003', '022-24440003',
   'kiran@example.com', '27BBBBB0003B1Z1', 900, 500, 400);
INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, add1, city, mobile, occr) VALUES
  (4, 'Meena Agencies', 20, 250, 400, 250, 'Ring Road', 'Surat', '9800000004', 150);
INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, macr, jlcr, spcr, occr) VALUES
  (5, 'Sales Account', 30, 0, 2950, 0, 1000, 800, 900, 250);
INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, madb, ocdb) VALUES
  (6, 'Purchase Account', 40, 0, -1450, 0, 900, 550);
INSERT INTO amas (acod, anam, hcod, obal, balance, balance1, judb, aucr, ocdb) VALUES
  (7, 'Cash', 50, -1000, -1450, -1000, 700, 500, 250);

INSERT INTO imas VALUES ('I01', 'Cotton Shirt', 10, 9), ('I02', 'Denim Jeans', 4, 2), ('I03', 'Wool Cap', 12, 17);

INSERT INTO tmas (vhty, vhno, srno, date, ref, cod1, amnt, ext_vhno) VALUES
  ('Sale', 1, 1, '2019-05-10', 'S-1', 1, -1000, '1'), ('Sale', 1, 2, '2019-05-10', 'S-1', 5, 1000, '1'),
  ('Prch', 1, 1, '2019-05-20', 'P-1', 3, 900, '1'), ('Prch', 1, 2, '2019-05-20', 'P-1', 6, -900, '1'),
  ('Rcpt', 1, 1, '2019-06-15', 'R-1', 1, 700, '1'), ('Rcpt', 1, 2, '2019-06-15', 'R-1', 7, -700, '1'),
  ('Sale', 2, 1, '2019-07-20', 'S-2', 1, -800, '2'), ('Sale', 2, 2, '2019-07-20', 'S-2', 5, 800, '2'),
  ('Pymt', 1, 1, '2019-08-10', 'Y-1', 3, -500, '1'), ('Pymt', 1, 2, '2019-08-10', 'Y-1', 7, 500, '1'),
  ('Sale', 3, 1, '2019-09-05', 'S-3', 1, -600, '3'), ('Sale', 3, 2, '2019-09-05', 'S-3', 5, 600, '3'),
  ('Sale', 4, 1, '2019-09-05', 'S-4', 2, -300, '4'), ('Sale', 4, 2, '2019-09-05', 'S-4', 5, 300, '4'),
  ('Prch', 2, 1, '2019-10-12', 'P-2', 3, 400, '2'), ('Prch', 2, 2, '2019-10-12', 'P-2', 6, -400, '2'),
  ('Prch', 3, 1, '2019-10-12', 'P-3', 4, 150, '3'), ('Prch', 3, 2, '2019-10-12', 'P-3', 6, -150, '3'),
  ('Sale', 5, 1, '2019-10-12', 'S-5', 7, -250, '5'), ('Sale', 5, 2, '2019-10-12', 'S-5', 5, 250, '5');

INSERT INTO sitm VALUES
  ('Sale', 1, '2019-05-10', 'S-1', 'I01', 'Cotton Shirt', -5, 100, 500),
  ('Sale', 1, '2019-05-10', 'S-1', 'I02', 'Denim Jeans', -2, 250, 500),
  ('Prch', 1, '2019-05-20', 'P-1', 'I01', 'Cotton Shirt', 10, 60, 600),
  ('Prch', 1, '2019-05-20', 'P-1', 'I02', 'Denim Jeans', 2, 150, 300),
  ('Sale', 2, '2019-07-20', 'S-2', 'I02', 'Denim Jeans', -2, 250, 500),
  ('Sale', 2, '2019-07-20', 'S-2', 'I01', 'Cotton Shirt', -3, 100, 300),
  ('Sale', 3, '2019-09-05', 'S-3', 'I01', 'Cotton Shirt', -6, 100, 600),
  ('Sale', 4, '2019-09-05', 'S-4', 'I03', 'Wool Cap', -10, 30, 300),
  ('Prch', 2, '2019-10-12', 'P-2', 'I03', 'Wool Cap', 20, 20, 400),
  ('Prch', 3, '2019-10-12', 'P-3', 'I01', 'Cotton Shirt', 3, 50, 150),
  ('Sale', 5, '2019-10-12', 'S-5', 'I03', 'Wool Cap', -5, 50, 250);
