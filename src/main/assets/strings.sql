-- strings.sql: source of strings.db, the localizator's SQLite database (translations).
-- key = Persian text exactly as written in the Java code, lang = two-letter language;
-- a missing row means the Persian key itself is shown.
-- Build (from src/main/assets):
--   rm -f strings.db && python3 -c "import sqlite3; c=sqlite3.connect('strings.db'); c.executescript(open('strings.sql',encoding='utf-8').read()); c.commit()"
--   (or: rm -f strings.db && sqlite3 strings.db < strings.sql)
CREATE TABLE data (key TEXT, lang TEXT, value TEXT, PRIMARY KEY (key, lang));
INSERT INTO data (key, lang, value) VALUES ('fa', 'en', 'Persian');
INSERT INTO data (key, lang, value) VALUES ('en', 'en', 'English');
INSERT INTO data (key, lang, value) VALUES ('gr', 'en', 'Greek');
INSERT INTO data (key, lang, value) VALUES ('fr', 'en', 'French');
INSERT INTO data (key, lang, value) VALUES ('pl', 'en', 'Polish');
INSERT INTO data (key, lang, value) VALUES ('ar', 'en', 'Arabic');
INSERT INTO data (key, lang, value) VALUES ('fa', 'fa', 'فارسی');
INSERT INTO data (key, lang, value) VALUES ('en', 'fa', 'انگلیسی');
INSERT INTO data (key, lang, value) VALUES ('gr', 'fa', 'یونانی');
INSERT INTO data (key, lang, value) VALUES ('fr', 'fa', 'فرانسوی');
INSERT INTO data (key, lang, value) VALUES ('pl', 'fa', 'لهستانی');
INSERT INTO data (key, lang, value) VALUES ('ar', 'fa', 'عربی');
INSERT INTO data (key, lang, value) VALUES ('این برنامه برای اجرا به دسترسی موقعیت مکانی نیاز دارد', 'en', 'This app needs location access to run');
INSERT INTO data (key, lang, value) VALUES ('عدم دسترسی', 'en', 'Access denied');
INSERT INTO data (key, lang, value) VALUES ('از برنامه خارج مي شويد ؟', 'en', 'Exit the app?');
INSERT INTO data (key, lang, value) VALUES ('بلي', 'en', 'Yes');
INSERT INTO data (key, lang, value) VALUES ('خير', 'en', 'No');
INSERT INTO data (key, lang, value) VALUES ('دسترسي به حافظه كارت امكان پذير نيست', 'en', 'Cannot access the memory card');
INSERT INTO data (key, lang, value) VALUES ('ورود به عمليات', 'en', 'Start work');
INSERT INTO data (key, lang, value) VALUES ('ثبت شد', 'en', 'Saved');
INSERT INTO data (key, lang, value) VALUES ('دسترسي به فايل امکان پذير نيست', 'en', 'Cannot access the file');
INSERT INTO data (key, lang, value) VALUES ('کد کاربر وارد نشده است', 'en', 'User code not entered');
INSERT INTO data (key, lang, value) VALUES ('کد عبور وارد نشده است', 'en', 'Password not entered');
INSERT INTO data (key, lang, value) VALUES ('نسخه نرم افزار بروز شده است.', 'en', 'A new app version is available.');
INSERT INTO data (key, lang, value) VALUES ('خطا در پاسخ اينترنت', 'en', 'Internet response error');
INSERT INTO data (key, lang, value) VALUES ('لطفا منتظر باشيد', 'en', 'Please wait');
INSERT INTO data (key, lang, value) VALUES ('خطا در ارتباط با اينترنت', 'en', 'Internet connection error');
INSERT INTO data (key, lang, value) VALUES ('ارتباط اينترنت قطع است', 'en', 'Internet is disconnected');
INSERT INTO data (key, lang, value) VALUES ('ورود', 'en', 'Login');
INSERT INTO data (key, lang, value) VALUES ('کد کاربري', 'en', 'User code');
INSERT INTO data (key, lang, value) VALUES ('کد عبور را وارد کنيد', 'en', 'Enter password');
INSERT INTO data (key, lang, value) VALUES ('توجه کنید !', 'en', 'Attention!');
INSERT INTO data (key, lang, value) VALUES ('خانه', 'en', 'Home');
INSERT INTO data (key, lang, value) VALUES ('مخاطبین', 'en', 'Contacts');
INSERT INTO data (key, lang, value) VALUES ('بازیابی', 'en', 'Refresh');
