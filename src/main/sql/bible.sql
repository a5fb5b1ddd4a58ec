-- bible.db, shipped in assets/db and opened by DaoManager through BibleDaoMaster (schema version 1).
-- Column names are those of BibleDao, ChapterDao, SentenceDao and ExplanationDao.
-- Texts: SENTENCE_HHB is the Chinese Union Version (1919) and SENTENCE_KJV the King James Version,
-- both public domain. SENTENCE_NIV does NOT hold the NIV (copyrighted): it holds the World English
-- Bible, which is public domain, as a stand-in.
-- Chapter ids run consecutively across the whole Bible in canonical order (next chapter = id + 1).
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE "BIBLE" ("_id" INTEGER PRIMARY KEY ,"NAME_EN" TEXT,"NAME" TEXT,"TYPE" INTEGER);
CREATE TABLE "CHAPTER" ("_id" INTEGER PRIMARY KEY ,"CHAPTER_NUM" INTEGER,"TITLE" TEXT,"BIBLE_ID" INTEGER NOT NULL );
CREATE TABLE "SENTENCE" ("_id" INTEGER PRIMARY KEY ,"CHAPTER_ID" INTEGER NOT NULL ,"SENTENCE_NUM" INTEGER,"SENTENCE_HHB" TEXT,"SENTENCE_KJV" TEXT,"SENTENCE_NIV" TEXT);
CREATE TABLE "EXPLANATION" ("_id" INTEGER PRIMARY KEY ,"SENTENCE_RANGE" TEXT,"TITLE" TEXT,"EXPLANATIONS" TEXT,"CHAPTER_ID" INTEGER NOT NULL );
-- TYPE: 0 Old Testament, 1 New Testament
INSERT INTO BIBLE VALUES
 (1,'Genesis','创世记',0),
 (19,'Psalms','诗篇',0),
 (43,'John','约翰福音',1),
 (62,'1 John','约翰一书',1);
INSERT INTO CHAPTER VALUES
 (1,1,NULL,1),
 (2,2,NULL,1),
 (3,23,NULL,19),
 (4,1,NULL,43),
 (5,3,NULL,43),
 (6,4,NULL,62);
INSERT INTO SENTENCE VALUES
 (1,1,1,'起初，神创造天地。','In the beginning God created the heaven and the earth.','In the beginning, God created the heavens and the earth.'),
 (2,1,2,'地是空虚混沌，渊面黑暗；神的灵运行在水面上。','And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.','The earth was formless and empty. Darkness was on the surface of the deep and God''s Spirit was hovering over the surface of the waters.'),
 (3,1,3,'神说：“要有光”，就有了光。','And God said, Let there be light: and there was light.','God said, "Let there be light," and there was light.'),
 (4,1,4,'神看光是好的，就把光暗分开了。','And God saw the light, that it was good: and God divided the light from the darkness.','God saw the light, and saw that it was good. God divided the light from the darkness.'),
 (5,2,1,'天地万物都造齐了。','Thus the heavens and the earth were finished, and all the host of them.','The heavens, the earth, and all their vast array were finished.'),
 (6,2,2,'到第七日，神造物的工已经完毕，就在第七日歇了他一切的工，安息了。','And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.','On the seventh day God finished his work which he had done; and he rested on the seventh day from all his work which he had done.'),
 (7,3,1,'耶和华是我的牧者，我必不致缺乏。','The LORD is my shepherd; I shall not want.','Yahweh is my shepherd; I shall lack nothing.'),
 (8,3,2,'他使我躺卧在青草地上，领我在可安歇的水边。','He maketh me to lie down in green pastures: he leadeth me beside the still waters.','He makes me lie down in green pastures. He leads me beside still waters.'),
 (9,4,1,'太初有道，道与神同在，道就是神。','In the beginning was the Word, and the Word was with God, and the Word was God.','In the beginning was the Word, and the Word was with God, and the Word was God.'),
 (10,4,2,'这道太初与神同在。','The same was in the beginning with God.','The same was in the beginning with God.'),
 (11,5,16,'神爱世人，甚至将他的独生子赐给他们，叫一切信他的，不至灭亡，反得永生。','For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.','For God so loved the world, that he gave his one and only Son, that whoever believes in him should not perish, but have eternal life.'),
 (12,5,17,'因为神差他的儿子降世，不是要定世人的罪，乃是要叫世人因他得救。','For God sent not his Son into the world to condemn the world; but that the world through him might be saved.','For God didn''t send his Son into the world to judge the world, but that the world should be saved through him.'),
 (13,6,8,'没有爱心的，就不认识神，因为神就是爱。','He that loveth not knoweth not God; for God is love.','He who doesn''t love doesn''t know God, for God is love.');
INSERT INTO EXPLANATION VALUES
 (1,'1:1-4','神用话语创造','每一段都以“神说”开始：万物是藉着神的话造成的。光先于日月被造，神看光是好的，又把光暗分开。',1);
