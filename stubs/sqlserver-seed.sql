-- Seed of the SQL Server stand-in: the logins it accepts and the catalog views the probes read.
CREATE SCHEMA sys;
CREATE TABLE sys.logins (name VARCHAR(128) PRIMARY KEY, password VARCHAR(128));
INSERT INTO sys.logins VALUES ('sa', 'StandIn#2026');
CREATE TABLE sys.configurations (configuration_id INT PRIMARY KEY, name NVARCHAR(35), value INT, value_in_use INT);
INSERT INTO sys.configurations VALUES
  (518, 'show advanced options', 1, 1),
  (1539, 'max degree of parallelism', 0, 0),
  (1544, 'max server memory (MB)', 4096, 2147483647),
  (1581, 'optimize for ad hoc workloads', 1, 1),
  (16391, 'Ad Hoc Distributed Queries', 1, 0);
-- SQL Server pads these names (nchar).
CREATE TABLE sys.dm_os_performance_counters (object_name NCHAR(128), counter_name NCHAR(128),
  instance_name NCHAR(128), cntr_value BIGINT, cntr_type INT);
INSERT INTO sys.dm_os_performance_counters VALUES
  ('SQLServer:SQL Statistics', 'Batch Requests/sec', '', 1000, 272696576),
  ('SQLServer:Buffer Manager', 'Page reads/sec', '', 500, 272696576),
  ('SQLServer:Buffer Manager', 'Page life expectancy', '', 3600, 65792),
  ('SQLServer:Databases', 'Transactions/sec', '_Total', 2000, 272696576),
  ('SQLServer:Wait Statistics', 'Lock waits', 'Waits started per second', 40, 272696576),
  ('SQLServer:General Statistics', 'User Connections', '', 5, 65792);
