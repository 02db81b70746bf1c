/*
 * Builds random display names by picking one title prefix and one given name from fixed
 * comma-separated lists, then joining them. Each list literal is split again on every call.
 */
package com.taldatec.net.util.logic;

public final class NameTool {

	/**
	 * 随机生成名字的前缀（称号）
	 * 
	 * @return LastName
	 */
	public static String generateLastName() {
		// Comma-separated title prefixes; adding one only needs another comma and entry, because
		// the array length is read after splitting.
		String lastNames = "梦境的,阿达尔之手,哀嚎的,暗矛的,暗矛起义者,暗影的,百夫长,百折不挠的,宝库探索者,暴风的,暴食者,悲伤的,被遗忘者,碧空的,冰冻废土勇士,冰河踏破者,博学者,不朽者,步兵,裁决,彩虹,操纵者,潮汐涌动者,尘风的,尘泥的,痴情的,虫群卫士,崇高者,厨师,刺客,大地的,大法师,大使,刀锋,地狱咆哮,帝陨,颠覆者,毒心者,噩梦,防御高手,飞矢,翡翠,愤怒主宰,风暴,风暴克星,风神,疯狂的,感恩者,高阶军士,贵族,黑暗,黑锋骑士团,黑石,黑曜石杀手,黑翼克星,护火者,护焰者,欢乐使者,唤星者,唤醒者,荒芜的,黄金,灰烬,灰烬审判军,混乱风暴,火车王,激流的,甲虫之王,教授,杰出的,解放者,金色的,浸毒,荆棘,静心大师,酒仙,救赎,军士长,卡珊德拉,可汗,空灵爪牙,恐怖的,狂热的,雷霆,黎明之光,炼狱,列兵,灵感,凌风,龙牙,掠风者,轮回,骆驼驭手,迷离的,迷雾,觅血者,灭世终结者,明澈者,命运的,魔法追寻者,末日行者,暮光征服者,暮色,纳鲁的勇士,逆潮的,逆风,凝视,凝霜,农夫,怒风,贫瘠的,平原奔跑者,破碎残阳,破碎的,破焰者,凄凉的,欺诈者,祈福,骑士,千针,切割者,亲爱的,求知者,拳手,群星,燃烧的,日落,煞星,山丘之王,奢梦,慑天,深渊,神泣,神圣的,审判者,圣教军,胜利者,狮心者,十雷的,十字军,石头守卫,士官长,弑君者,嗜魂,嗜血,嗜血者,守护,守护者,赎罪,霜,司令,死亡的,死亡耳语者,死亡之翼,死亡终结者,搜索者,踏梦者,泰坦的使者,探索者,提尔,天界保卫者,统帅,痛苦之女,突击高手,屠龙,屠龙者,外交家,污染者,无尽的,无惧的,无畏的,午夜的,下士,鲜血,咸鱼,消逝,邪恶复仇,星辰,星界旅行者,修罗,血卫士,血饮,训练师,驯宠师,炎魔之王,夜空,遗忘,遗物猎人,阴影,银色护卫者,银色勇士,影踪大师,永歌,永恒,永恒者,永夜的,勇士,幽暗,幽魂,预言者,月光,灾变,灾难,战斗大师,战神,战争使者,战争终结者,长者,侦察兵,征服者,治疗高手,中士,终结者,逐风者,逐日者,主宰,追踪者,自由的,诅咒,最后的";
		String[] firstNameArray = lastNames.split(",");
		// Passes 0 and length - 1, the first and last valid indexes of the split array.
		int randomIndex = MathTool.getRandomInScope(0, firstNameArray.length - 1);
		return firstNameArray[randomIndex];
	}

	/**
	 * 随机生成名字
	 * 
	 * @return FirstName
	 */
	public static String generateFirstName() {
		// Given names, split and indexed the same way as the titles.
		String firstNames = "亚伦,亚伯,亚伯拉罕,亚当,艾德里安,阿尔瓦,亚历克斯,亚历山大,艾伦,艾伯特,阿尔弗雷德,安德鲁,安迪,安格斯,安东尼,亚瑟,奥斯汀,本,本森,比尔,鲍伯,布兰登,布兰特,布伦特,布莱恩,布鲁斯,卡尔,凯里,卡斯帕,查尔斯,采尼,克里斯,克里斯蒂安,克里斯多夫,科林,科兹莫,丹尼尔,丹尼斯,德里克,唐纳德,道格拉斯,大卫,丹尼,埃德加,爱德华,艾德文,艾略特,埃尔维斯,埃里克,埃文,弗朗西斯,弗兰克,富兰克林,弗瑞德,加百利,加比,加菲尔德,加里,加文,乔治,基诺,格林,格林顿,哈里森,雨果,汉克,霍华德,亨利,伊格纳缇伍兹,伊凡,艾萨克,杰克,杰克逊,雅各布,詹姆士,詹森,杰弗瑞,杰罗姆,杰瑞,杰西,吉姆,吉米,乔,约翰,约翰尼,约瑟夫,约书亚,贾斯汀,凯斯,肯,肯尼斯,肯尼,凯文,兰斯,拉里,劳伦特,劳伦斯,利安德尔,李,雷欧,雷纳德,利奥波特,劳伦,劳瑞,劳瑞恩,卢克,马库斯,马西,马克,马科斯,马尔斯,马丁,马修,迈克尔,麦克,尼尔,尼古拉斯,奥利弗,奥斯卡,保罗,帕特里克,彼得,菲利普,菲比,昆廷,兰德尔,伦道夫,兰迪,列得,雷克斯,理查德,里奇,罗伯特,罗宾,罗宾逊,洛克,罗杰,罗伊,赖安,萨姆,萨米,塞缪尔,斯考特,肖恩,肖恩,西德尼,西蒙,所罗门,斯帕克,斯宾塞,斯派克,斯坦利,史蒂文,斯图亚特,特伦斯,特里,蒂莫西,汤米,汤姆,托马斯,托尼,泰勒,范,弗恩,弗农,文森特,沃伦,卫斯理,威廉";
		String[] firstNameArray = firstNames.split(",");
		int randomIndex = MathTool.getRandomInScope(0, firstNameArray.length - 1);
		return firstNameArray[randomIndex];
	}

	public static String getRandomName() {
		// The title comes first and the given name second, joined with no space; for example title
		// T and name N give TN.
		return generateLastName() +generateFirstName();
	}
}
