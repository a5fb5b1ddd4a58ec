-- dict.db, shipped in assets/db and opened read-only by DaoManager through DictionaryDaoMaster
-- (schema version 1). Column names are those of DictionaryDao; WORD is matched case-sensitively.
-- CONTENT is the JSON DictionaryEntry reads: w word, ph_new phonetic, ph_en / ph_am / ph_other
-- pronunciations (UK / US / other), p parts of speech {s, t:[{m:[{c meaning}]}]}.
-- A CONTENT that is not JSON is plain-text meaning, wrapped by SentenceCodec.buildJson.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE "DICTIONARY" ("WORD" TEXT PRIMARY KEY NOT NULL ,"CONTENT" TEXT);
INSERT INTO DICTIONARY VALUES
 ('God','{"w":"God","ph_new":"ɡɒd","ph_en":"ɡɒd","ph_am":"ɡɑːd","p":[{"s":"n","t":[{"m":[{"c":"上帝"},{"c":"神"}]}]}]}'),
 ('god','{"w":"god","ph_en":"ɡɒd","ph_am":"ɡɑːd","p":[{"s":"n","t":[{"m":[{"c":"神"},{"c":"神像"}]}]}]}'),
 ('light','{"w":"light","ph_new":"laɪt","ph_en":"laɪt","ph_am":"laɪt","p":[{"s":"n","t":[{"m":[{"c":"光"},{"c":"光线"}]}]},{"s":"adj","t":[{"m":[{"c":"明亮的"},{"c":"轻的"}]}]}]}'),
 ('love','{"w":"love","ph_en":"lʌv","ph_am":"lʌv","p":[{"s":"n","t":[{"m":[{"c":"爱"},{"c":"爱心"}]}]},{"s":"v","t":[{"m":[{"c":"爱"},{"c":"喜爱"}]}]}]}'),
 ('Word','{"w":"Word","ph_other":"wɜːd","p":[{"s":"n","t":[{"m":[{"c":"道"},{"c":"圣言"}]}]}]}'),
 ('shepherd','牧羊人；牧者');
