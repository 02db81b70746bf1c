-- Table data read by TableDataLoader: one global per table, numeric key = row id, one row table per
-- id whose keys are the public fields of the XxxDefData class. Enum fields hold numeric codes:
-- QualityType White 1 Green 2 Blue 3 Purple 4 Orange 5 Red 6 MainRole 7;
-- EntityCategroy Physics 1 Magic 2 Defense 3 Heal 4 MainRoleMagic 5 MainRolePhysics 6;
-- EquipType Weapon 1 Helmet 2 Armour 3 Belt 4 Ring 5 Jade 6 ExpAccessory 7;
-- EDropType Coin 1 Diamond 2 Exp 3 Role 4 Equip 5 Item 6 RolePiece 7 EquipPiece 8 DropGroup 9
--   AccessoryPiece 10 JingYuan 12 Popular 13 WakeUpEquip 14 SoulJage 15 YiXing 16 XianGong 17
--   Energy 18 Power 19 Artifact 20 ArtifactPiece 21 Honor 22 Fashion 23;
-- EDropGroupType Once 1 Parallel 2; EStageType Normal 1 Legend 2 Activity 3 Tower 4 TowerElite 5
--   FairyPalace 8; Difficulty None 0 Normal 1 Hard 2 Hell 3; EResetType None 0 Daily 1.
-- CharacterDef / EquipDef MaxCount = pieces that compound one card / equip.
-- Lua keys with no Java field (Level in BattleDef, Title in MailDef ...) are read by the battle
-- script or kept for reading only.

local function add(t, id, r)
	r.ID = id
	t[id] = r
end

local MAX_LEVEL = 30

-- ---------------------------------------------------------------- levels

-- row id = role / card level; LeadingEXP = main card exp needed at this level to level up;
-- CardExp = exp a card of quality White..MainRole needs to reach this level
LevelDef = {}
for l = 1, MAX_LEVEL do
	local e = (l == 1) and 0 or (l - 1) * 20
	add(LevelDef, l, {
		BattleCoin = 10 + l * 2, BattleExp = 5 + l,
		EnergyCoin = 100 + l * 20, EnergyExp = 10 + l * 2,
		LeadingEXP = 20 * l * l,
		AwardEnergy = 5, AwardPower = 10,
		FosterMaxHP = l * 60, FosterAttack = l * 12, FosterPhyDefense = l * 6, FosterMagDefense = l * 6,
		CardExp = { e, e * 2, e * 3, e * 4, e * 5, e * 6, e * 6 },
	})
end

-- ---------------------------------------------------------------- cards, monsters, artifacts

local function card(id, name, quality, category, hp, atk, pdef, mdef, extra)
	local r = {
		Name = name, Quality = quality, Category = category, Tag = 0,
		Body = id, Weapon = 0, Scale = 1.0, MoveSpeed = 5, RotSpeed = 360,
		Collider = { 0.5, 1.8 }, OnClickArgs = { 0 }, Trigger = 0, HeadIcon = "head_" .. id,
		HeadOffset = { 0.0, 2.0 }, Skills = { 1001, 1002 }, DefaultBuffs = {},
		MaxHp = hp, Attack = atk, PhyDefense = pdef, MagDefense = mdef,
		GrowupMaxHP = math.floor(hp / 10), GrowupAttack = math.floor(atk / 10),
		GrowupPhysicsDefense = math.floor(pdef / 10), GrowupMagicDefense = math.floor(mdef / 10),
		DefaultMp = 0, MaxMp = 100, CritChance = 500, CritChanceReduction = 0, CritEnhance = 15000,
		CritReduction = 0, ParryChance = 300, ParryChanceReduction = 0, ParryEnhance = 5000,
		ParryReduction = 0, DamageEnhance = 0, DamageReduction = 0, DamageEnhance2 = 0,
		DamageReduction2 = 0, HealEnhance = 0, LifeDrain = 0,
		Exp = 50 * quality, Price = 100 * quality, MaxCount = 10 * quality, LevelExp = 10 * quality,
		JingYuan = 5 * quality, PropGroupID = 0,
	}
	if extra then
		for k, v in pairs(extra) do r[k] = v end
	end
	return r
end

CharacterDef = {}
-- main cards (ConstantDef.MAIN_CARD_REF_ID: occupation 0 = 10001, 1 = 10093)
add(CharacterDef, 10001, card(10001, "Warrior", 7, 6, 1200, 160, 80, 60))
add(CharacterDef, 10093, card(10093, "Sorceress", 7, 5, 1000, 180, 60, 80))
-- partner cards
add(CharacterDef, 10101, card(10101, "Swordsman", 2, 1, 800, 110, 50, 40))
add(CharacterDef, 10102, card(10102, "Fire Mage", 3, 2, 700, 130, 40, 60))
add(CharacterDef, 10103, card(10103, "Shield Guard", 4, 3, 1400, 90, 90, 80))
add(CharacterDef, 10104, card(10104, "Healer", 5, 4, 900, 120, 60, 70, { HealEnhance = 2000 }))
add(CharacterDef, 10105, card(10105, "Blade Master", 6, 1, 1300, 200, 80, 70))
-- event card (Tag 3 = EntityTag AutoFill): fills a slot for an event, cannot be grown or spent
add(CharacterDef, 10106, card(10106, "Event Spirit", 4, 1, 900, 100, 50, 50, { Tag = 3 }))
-- exp cards, only eaten for exp
add(CharacterDef, 10400, card(10400, "Blue Exp Spirit", 3, 0, 100, 10, 10, 10, { Exp = 1000 }))
add(CharacterDef, 10401, card(10401, "Purple Exp Spirit", 4, 0, 100, 10, 10, 10, { Exp = 3000 }))
add(CharacterDef, 10402, card(10402, "Orange Exp Spirit", 5, 0, 100, 10, 10, 10, { Exp = 8000 }))
-- monsters (base values from PropDef group 1 / 2 by level)
add(CharacterDef, 30001, card(30001, "Goblin", 1, 1, 500, 60, 20, 20, { PropGroupID = 1 }))
add(CharacterDef, 30002, card(30002, "Imp", 2, 2, 450, 70, 15, 25, { PropGroupID = 1 }))
add(CharacterDef, 30003, card(30003, "Ogre Chief", 4, 1, 2000, 120, 50, 40, { PropGroupID = 2 }))
-- artifacts (ConstantDef.ARTIFACT_REF_ID)
add(CharacterDef, 14500, card(14500, "Bronze Mirror", 4, 0, 300, 50, 20, 20))
add(CharacterDef, 14510, card(14510, "Jade Seal", 5, 0, 400, 70, 30, 30))

-- cost of advancing a card from AdvancedLevel (quality rows; null above level 4 = top)
AdvancedCostDef = {}
do
	local id = 1
	for q = 2, 7 do
		for a = 0, 4 do
			add(AdvancedCostDef, id, { AdvancedLevel = a, Quality = q, CardRefId = 0,
				Coin = 1000 * (a + 1) * q, NeedLevel = a * 5 + 1, Medicine = 2 * (a + 1),
				Card = (a >= 2) and 1 or 0 })
			id = id + 1
		end
	end
end

-- base attributes of monster prop groups by level; DefaultHp 0 pins the robot card's current hp (exorcism bosses keep their hp)
PropDef = {}
do
	local id = 1
	for g = 1, 2 do
		for l = 1, 10 do
			local m = (g == 2) and 4 or 1
			add(PropDef, id, { GroupID = g, Level = l,
				MaxHp = (400 + l * 80) * m, Attack = (50 + l * 10) * m, MaxMp = 100,
				PhyDefense = (15 + l * 5) * m, MagDefense = (15 + l * 5) * m,
				CritChance = 300, CritChanceReduction = 0, CritEnhance = 15000, CritReduction = 0,
				ParryChance = 200, ParryChanceReduction = 0, ParryEnhance = 5000, ParryReduction = 0,
				DamageEnhance = 0, DamageReduction = 0, DamageEnhance2 = 0, DamageReduction2 = 0,
				HealEnhance = 0, LifeDrain = 0, DefaultMp = 0, DefaultHp = 0 })
			id = id + 1
		end
	end
end

-- cards of the handbook
HandbookDef = {}
for i, ref in ipairs({ 10001, 10093, 10101, 10102, 10103, 10104, 10105 }) do
	add(HandbookDef, i, { CardRefId = ref })
end

-- foster modes: 1 = fostering pills and coin, 2 = diamonds. Rows 1 and 2 (row id = the mode the
-- client sends) give the chances and ranges; the rows mode*1000 + category*10 + quality the cost
FosterDef = {}
for mode = 1, 2 do
	add(FosterDef, mode, { Mode = mode, Category = 0, Quality = 0,
		AddChance = (mode == 1) and 5000 or 6000, InvariantChance = 3000, ReduceChance = (mode == 1) and 2000 or 1000,
		MaxHPRange = (mode == 1) and 40 or 80, AttackRange = (mode == 1) and 8 or 16,
		PhyDefenseRange = (mode == 1) and 4 or 8, MagDefenseRange = (mode == 1) and 4 or 8,
		CostFostBolus = 0, CostCoin = 0, CostDiamond = 0 })
	for c = 1, 6 do
		for q = 2, 7 do
			add(FosterDef, mode * 1000 + c * 10 + q, { Mode = mode, Category = c, Quality = q,
				AddChance = 0, InvariantChance = 0, ReduceChance = 0,
				MaxHPRange = 0, AttackRange = 0, PhyDefenseRange = 0, MagDefenseRange = 0,
				CostFostBolus = (mode == 1) and q or 0, CostCoin = (mode == 1) and 200 * q or 0,
				CostDiamond = (mode == 2) and 5 or 0 })
		end
	end
end

-- foster caps of a category and quality at a card level
LevelFosterDef = {}
do
	local id = 1
	for l = 1, MAX_LEVEL do
		for c = 1, 6 do
			for q = 2, 7 do
				add(LevelFosterDef, id, { Level = l, Category = c, Quality = q,
					FosterMaxHP = l * 10 * q, FosterAttack = l * 2 * q,
					FosterPhyDefense = l * q, FosterMagDefense = l * q })
				id = id + 1
			end
		end
	end
end

-- destiny levels: MaxCost exp to upgrade from Level, MinCost destiny stones per try
DestinyDef = {}
for l = 0, 10 do
	add(DestinyDef, l + 1, { Level = l, MaxCost = 100 + l * 50, MinCost = 10 + l * 2 })
end

-- wake up: role level needed per wake up level, costs per (level, state), materials
WakeUpLevelDef = {}
for w = 1, 3 do
	add(WakeUpLevelDef, w, { Level = w * 10, WakeUpLevel = w })
end
WakeUpEquipDef = {
	[17001] = { ID = 17001, Name = "Wake Stone", Quality = 2, Combines = {}, Counts = {} },
	[17002] = { ID = 17002, Name = "Wake Crystal", Quality = 3, Combines = { 17001 }, Counts = { 2 } },
	[17003] = { ID = 17003, Name = "Wake Gem", Quality = 4, Combines = { 17002 }, Counts = { 2 } },
}
WakeUpCostDef = {}
do
	local id = 1
	for w = 0, 2 do
		for s = 0, 3 do
			add(WakeUpCostDef, id, { WakeUpLevel = w, WakeUpStateLevel = s,
				Gold = 2000 * (w + 1) * (s + 1), Partner = 2 + w, Self = 1 + w, Card = (s == 3) and 1 or 0,
				Equip = { 17001 + w } })
			id = id + 1
		end
	end
end

-- ---------------------------------------------------------------- equipment and accessories

local function equip(name, etype, quality, hp, atk, pdef, mdef, extra)
	local r = { Name = name, Description = name, EquipType = etype, Quality = quality, GroupID = 0,
		Price = 200 * quality, Exp = 20 * quality, Icon = "icon_" .. etype .. "_" .. quality,
		MaxHp = hp, MaxMp = 0, Attack = atk, PhyDefense = pdef, MagDefense = mdef,
		GrowupMaxHP = math.floor(hp / 5), GrowupAttack = math.floor(atk / 5),
		GrowupPhysicsDefense = math.floor(pdef / 5), GrowupMagicDefense = math.floor(mdef / 5),
		MaxCount = 10 * quality, XuanTie = 5 * quality }
	if extra then
		for k, v in pairs(extra) do r[k] = v end
	end
	return r
end

EquipDef = {}
-- green and blue sets: weapon, helmet, armour, belt
add(EquipDef, 12001, equip("Iron Sword", 1, 2, 0, 40, 0, 0))
add(EquipDef, 12002, equip("Iron Helmet", 2, 2, 200, 0, 10, 10))
add(EquipDef, 12003, equip("Iron Armour", 3, 2, 0, 0, 25, 10))
add(EquipDef, 12004, equip("Iron Belt", 4, 2, 100, 0, 10, 25))
add(EquipDef, 12011, equip("Steel Sword", 1, 3, 0, 70, 0, 0))
add(EquipDef, 12012, equip("Steel Helmet", 2, 3, 350, 0, 18, 18))
add(EquipDef, 12013, equip("Steel Armour", 3, 3, 0, 0, 45, 18))
add(EquipDef, 12014, equip("Steel Belt", 4, 3, 180, 0, 18, 45))
-- accessories (pieces in AccessoryPieceDef)
add(EquipDef, 14001, equip("Copper Ring", 5, 3, 0, 30, 0, 0))
add(EquipDef, 14002, equip("Green Jade", 6, 3, 300, 0, 0, 0))
add(EquipDef, 14003, equip("Gold Ring", 5, 4, 0, 60, 0, 0))
add(EquipDef, 14004, equip("White Jade", 6, 4, 600, 0, 0, 0))
-- exp accessories (ConstantDef *_EXP_ACCESSORY_ID): Exp = strengthen exp they give
add(EquipDef, 14029, equip("Purple Exp Charm", 7, 4, 0, 0, 0, 0, { Exp = 500 }))
add(EquipDef, 14030, equip("Blue Exp Charm", 7, 3, 0, 0, 0, 0, { Exp = 200 }))
add(EquipDef, 14031, equip("Green Exp Charm", 7, 2, 0, 0, 0, 0, { Exp = 100 }))

-- strengthen crit thresholds, cumulative out of 10000
EquipStrengthenDef = {}
for q = 2, 6 do
	add(EquipStrengthenDef, q, { Quality = q, Crit5 = 100, Crit4 = 300, Crit3 = 800, Crit2 = 2000, Normal = 10000 })
end

-- strengthen coin cost from Level, per quality and equip type
EquipStrengthenCostDef = {}
do
	local id = 1
	for l = 1, MAX_LEVEL * 2 do
		for q = 2, 6 do
			local c = l * 50 * q
			add(EquipStrengthenCostDef, id, { Level = l, Quality = q,
				Weapon = c, Helmet = c, Armour = c, Belt = c })
			id = id + 1
		end
	end
end

-- refine exp needed at refine level, per quality and equip type (top level 10)
EquipRefineCostDef = {}
do
	local id = 1
	for l = 0, 9 do
		for q = 2, 6 do
			local e = (l + 1) * 100 * q
			add(EquipRefineCostDef, id, { level = l, Quality = q, Weapon = e, Helmet = e, Belt = e, Armour = e })
			id = id + 1
		end
	end
end

-- accessory refine (coin, fodder accessories, refine stones) and strengthen exp
AccessoryRefineCostDef = {}
AccessoryStrengthCostDef = {}
do
	local id = 1
	for l = 0, 5 do
		for q = 2, 6 do
			add(AccessoryRefineCostDef, id, { Level = l, Quality = q, Cost = 2000 * (l + 1),
				AccessoryCount = (l >= 2) and 1 or 0, StoneCost = 2 * (l + 1) })
			id = id + 1
		end
	end
	id = 1
	for l = 0, MAX_LEVEL do
		for q = 2, 6 do
			add(AccessoryStrengthCostDef, id, { Level = l, Quality = q, Exp = (l == 0) and 0 or l * 20 * q })
			id = id + 1
		end
	end
end

AccessoryPieceDef = {
	[15001] = { ID = 15001, AccessoryID = 14001, Name = "Copper Ring Piece A" },
	[15002] = { ID = 15002, AccessoryID = 14001, Name = "Copper Ring Piece B" },
	[15003] = { ID = 15003, AccessoryID = 14002, Name = "Green Jade Piece A" },
	[15004] = { ID = 15004, AccessoryID = 14002, Name = "Green Jade Piece B" },
}

-- rob success out of 10000 by piece quality and level difference (target - robber)
RobSuccessDef = {}
do
	local id = 1
	for q = 2, 6 do
		add(RobSuccessDef, id, { Quality = q, MinLevelDiff = -1000, MaxLevelDiff = 0, PlayerRate = 5000, RobotRate = 7000 })
		add(RobSuccessDef, id + 1, { Quality = q, MinLevelDiff = 1, MaxLevelDiff = 1000, PlayerRate = 3000, RobotRate = 5000 })
		id = id + 2
	end
end

-- artifact strengthen exp per level and quality
ArtifactStrengthCostDef = {}
do
	local id = 1
	for l = 0, MAX_LEVEL do
		for q = 4, 6 do
			add(ArtifactStrengthCostDef, id, { Level = l, Quality = q, UpgradePoints = (l == 0) and 0 or l * 30 * q })
			id = id + 1
		end
	end
end

-- fashions and their strengthen cost from Level (top level 10)
FashionDef = {
	[16001] = { ID = 16001, Quality = 3 },
	[16002] = { ID = 16002, Quality = 4 },
}
FashionStrengthenDef = {}
do
	local id = 1
	for l = 0, 9 do
		for q = 3, 4 do
			add(FashionStrengthenDef, id, { Level = l, Quality = q, CostCoin = 3000 * (l + 1), CostFashionElite = l + 1 })
			id = id + 1
		end
	end
end

-- ---------------------------------------------------------------- items

-- EItemType: FostBolus 1 AdvancedBolus 2 Box 3 RefineStone 4 AccessoryRefineStone 5 WakeUpBolus 6
-- DestinyStone 7 RefreshToken 8 PracticeMirror 9 RedCardElite 10 FreeRobCard 11 ArtifactStone 12
-- FashionElite 13; Var1 = refine exp / box drop group / minutes / artifact exp
ItemDef = {
	[33001] = { ID = 33001, Type = 1, BasePrice = 50, StackingNum = 999, Var1 = 0 },
	[33002] = { ID = 33002, Type = 2, BasePrice = 100, StackingNum = 999, Var1 = 0 },
	[33003] = { ID = 33003, Type = 4, BasePrice = 50, StackingNum = 999, Var1 = 50 },
	[33004] = { ID = 33004, Type = 4, BasePrice = 100, StackingNum = 999, Var1 = 100 },
	[33005] = { ID = 33005, Type = 4, BasePrice = 200, StackingNum = 999, Var1 = 200 },
	[33006] = { ID = 33006, Type = 4, BasePrice = 500, StackingNum = 999, Var1 = 500 },
	[33007] = { ID = 33007, Type = 5, BasePrice = 100, StackingNum = 999, Var1 = 0 },
	[33008] = { ID = 33008, Type = 6, BasePrice = 100, StackingNum = 999, Var1 = 0 },
	[33009] = { ID = 33009, Type = 3, BasePrice = 0, StackingNum = 99, Var1 = 2001 },
	[33010] = { ID = 33010, Type = 7, BasePrice = 100, StackingNum = 999, Var1 = 0 },
	[33011] = { ID = 33011, Type = 8, BasePrice = 0, StackingNum = 999, Var1 = 0 },
	[33012] = { ID = 33012, Type = 9, BasePrice = 0, StackingNum = 999, Var1 = 0 },
	[33013] = { ID = 33013, Type = 10, BasePrice = 0, StackingNum = 999, Var1 = 0 },
	[33014] = { ID = 33014, Type = 11, BasePrice = 0, StackingNum = 99, Var1 = 30 },
	[33015] = { ID = 33015, Type = 12, BasePrice = 100, StackingNum = 999, Var1 = 100 },
	[33016] = { ID = 33016, Type = 13, BasePrice = 0, StackingNum = 999, Var1 = 0 },
	-- normal raffle ticket (RaffleCardDef Normal GoodsId)
	[33018] = { ID = 33018, Type = 0, BasePrice = 0, StackingNum = 999, Var1 = 0 },
	-- silver box: random goods
	[33019] = { ID = 33019, Type = 3, BasePrice = 0, StackingNum = 99, Var1 = 2002 },
}

-- ---------------------------------------------------------------- drops

-- rows of a drop group; Probability out of 10000 (Once groups: chance of each row, one row drops;
-- Parallel groups: every row rolls on its own)
DropDef = {}
do
	local id = 1
	local function group(gid, gtype, rows)
		for _, r in ipairs(rows) do
			add(DropDef, id, { GroupID = gid, DropGroupType = gtype, DropType = r[1], DropID = r[2],
				MinNum = r[3], MaxNum = r[4], Probability = r[5], DropLevel = r[6] or 1,
				CounterNum = 0, CountDemand = 0, DefaultCount = 0, MinCount = 0 })
			id = id + 1
		end
	end
	-- chapters
	group(1001, 2, { { 1, -1, 50, 100, 10000 }, { 6, 33001, 1, 1, 3000 } })
	group(1002, 2, { { 5, 12001, 1, 1, 2000 }, { 10, 15001, 1, 1, 1500 }, { 6, 33003, 1, 2, 5000 },
		{ 7, 10101, 1, 2, 3000 }, { 8, 12001, 1, 2, 3000 } })
	group(1003, 2, { { 2, -1, 20, 20, 10000 }, { 4, 10101, 1, 1, 10000, 1 } })
	group(1004, 1, { { 1, -1, 200, 200, 5000 }, { 6, 33002, 2, 2, 5000 } })
	group(1005, 2, { { 2, -1, 10, 10, 10000 }, { 1, -1, 1000, 1000, 10000 } })
	group(1006, 2, { { 2, -1, 20, 20, 10000 }, { 6, 33004, 2, 2, 10000 } })
	group(1007, 2, { { 2, -1, 50, 50, 10000 }, { 4, 10102, 1, 1, 10000, 1 } })
	group(1101, 2, { { 5, 12011, 1, 1, 3000 }, { 1, -1, 300, 500, 10000 }, { 10, 15003, 1, 1, 1500 } })
	group(1201, 2, { { 1, -1, 500, 1000, 10000 }, { 17, -1, 10, 20, 10000 }, { 14, 17001, 1, 2, 5000 } })
	group(1202, 2, { { 1, -1, 800, 1500, 10000 }, { 6, 33005, 1, 1, 5000 }, { 8, 12002, 1, 1, 3000 } })
	-- item boxes
	group(2001, 1, { { 4, 10402, 1, 1, 10000, 1 } })
	group(2002, 1, { { 1, -1, 5000, 5000, 5000 }, { 2, -1, 20, 20, 3000 }, { 6, 33001, 5, 5, 2000 } })
	-- raffle: normal, normal first free, elite, elite first free, elite first paid, guaranteed, reward
	group(3001, 1, { { 4, 10101, 1, 1, 4000, 1 }, { 4, 10102, 1, 1, 3000, 1 }, { 6, 33001, 2, 5, 3000 } })
	group(3002, 1, { { 4, 10102, 1, 1, 10000, 1 } })
	group(3003, 1, { { 4, 10102, 1, 1, 5000, 1 }, { 4, 10103, 1, 1, 3500, 1 }, { 4, 10104, 1, 1, 1500, 1 } })
	group(3004, 1, { { 4, 10103, 1, 1, 10000, 1 } })
	group(3005, 1, { { 4, 10104, 1, 1, 10000, 1 } })
	group(3006, 1, { { 4, 10104, 1, 1, 6000, 1 }, { 4, 10105, 1, 1, 4000, 1 } })
	group(3007, 2, { { 1, -1, 1000, 1000, 10000 } })
	-- tasks: daily task, daily score chests, achievements
	group(4001, 2, { { 1, -1, 1000, 1000, 10000 } })
	group(4002, 2, { { 2, -1, 20, 20, 10000 } })
	group(4003, 2, { { 2, -1, 50, 50, 10000 }, { 1, -1, 5000, 5000, 10000 } })
	group(4004, 2, { { 6, 33002, 5, 5, 10000 } })
	-- tower floors and tower levels
	group(5001, 2, { { 1, -1, 300, 600, 10000 } })
	group(5002, 2, { { 2, -1, 10, 10, 10000 } })
	group(5003, 2, { { 2, -1, 30, 30, 10000 }, { 6, 33005, 1, 1, 10000 } })
	group(5004, 2, { { 2, -1, 60, 60, 10000 }, { 6, 33006, 1, 1, 10000 } })
	-- exorcism: boss found / killed
	group(6001, 2, { { 2, -1, 30, 30, 10000 }, { 17, -1, 50, 50, 10000 } })
	group(6002, 2, { { 1, -1, 2000, 2000, 10000 } })
	-- fairy palace patrol rewards, kill devil, helped
	group(7001, 1, { { 4, 10101, 1, 1, 10000, 1 } })
	group(7002, 2, { { 6, 33012, 1, 2, 10000 } })
	group(7003, 2, { { 2, -1, 50, 50, 10000 } })
	group(7004, 2, { { 1, -1, 2000, 2000, 10000 } })
	group(7005, 2, { { 1, -1, 3000, 3000, 10000 }, { 17, -1, 50, 50, 10000 } })
	group(7006, 2, { { 1, -1, 1000, 1000, 10000 } })
	-- gang progress chests
	group(8001, 2, { { 1, -1, 2000, 2000, 10000 } })
	group(8002, 2, { { 2, -1, 20, 20, 10000 } })
	-- global reward, ranking daily reward, day 7 shop
	group(9001, 2, { { 2, -1, 100, 100, 10000 }, { 1, -1, 10000, 10000, 10000 } })
	group(9101, 2, { { 2, -1, 50, 50, 10000 } })
	group(9102, 2, { { 2, -1, 20, 20, 10000 } })
	group(9201, 2, { { 6, 33002, 5, 5, 10000 } })
	-- rob win / lose (ConstantDef ROB_*_DROPGROUP), arena win / lose (ARENA_*_DROPGROUP)
	group(10401, 2, { { 1, -1, 500, 800, 10000 }, { 6, 33001, 1, 1, 3000 } })
	group(10405, 2, { { 1, -1, 100, 200, 10000 } })
	group(10506, 2, { { 1, -1, 1000, 1000, 10000 }, { 22, -1, 20, 20, 10000 } })
	group(10507, 2, { { 1, -1, 300, 300, 10000 }, { 22, -1, 5, 5, 10000 } })
end

-- ---------------------------------------------------------------- chapters

-- level infos (row id = the chapter id the client sends)
LevelInfoDef = {}
local function levelInfo(id, r)
	local d = { StaminaCost = 6, MaxTimes = -1, PreLevelID = 0, PreStageID = 0, MinLevel = 1,
		BossDrop = { 1002 }, MonsterDrop = { 1001 }, FirstDrop = { 1003 }, LevelChestDrop = { 1004 },
		Difficulty = 1, ResetType = 0 }
	for k, v in pairs(r) do d[k] = v end
	add(LevelInfoDef, id, d)
end
-- normal chapter 1: three levels in a row, then its hard level
levelInfo(101, {})
levelInfo(102, { PreLevelID = 101 })
levelInfo(103, { PreLevelID = 102 })
levelInfo(111, { PreLevelID = 103, StaminaCost = 12, MaxTimes = 3, ResetType = 1, Difficulty = 2, BossDrop = { 1101 } })
-- activity and legend levels (daily times)
levelInfo(301, { StaminaCost = 10, MaxTimes = 3, ResetType = 1, BossDrop = { 1201 }, FirstDrop = {} })
levelInfo(302, { StaminaCost = 10, MaxTimes = 3, ResetType = 1, BossDrop = { 1202 }, FirstDrop = {} })
levelInfo(401, { StaminaCost = 12, MaxTimes = 5, ResetType = 1, BossDrop = { 1202 } })
-- tower: stages 51-53 of floor 101, each with a Normal, Hard and Hell level; elite level 2101 after stage 51
for s = 1, 3 do
	for d = 1, 3 do
		levelInfo(2000 + s * 10 + d, { StaminaCost = 0, Difficulty = d, BossDrop = { 5001 }, MonsterDrop = {},
			FirstDrop = {}, LevelChestDrop = {} })
	end
end
levelInfo(2101, { PreStageID = 51, StaminaCost = 0, Difficulty = 0, BossDrop = { 5004 }, MonsterDrop = {}, FirstDrop = {}, LevelChestDrop = {} })
-- fairy palace levels, exorcism boss level
levelInfo(501, { StaminaCost = 0, MaxTimes = -1, BossDrop = {}, MonsterDrop = {}, FirstDrop = {}, LevelChestDrop = {} })
levelInfo(502, { StaminaCost = 0, MaxTimes = -1, PreLevelID = 501, BossDrop = {}, MonsterDrop = {}, FirstDrop = {}, LevelChestDrop = {} })
levelInfo(601, { StaminaCost = 0, BossDrop = {}, MonsterDrop = {}, FirstDrop = {}, LevelChestDrop = {} })

-- stages: groups of levels with star chests
StageDef = {}
local function stage(id, chapter, name, stype, diff, levels, r)
	local d = { ChapterID = chapter, Name = name, Difficulty = diff, StageType = stype,
		Background = "bg_" .. id, ButtonsIcon = { "btn_" .. id }, Levels = levels,
		Chest1Drop = { 1005 }, Chest1StarNeed = 3, Chest2Drop = { 1006 }, Chest2StarNeed = 6,
		Chest3Drop = { 1007 }, Chest3StarNeed = 9, MinTime = 10 }
	if r then
		for k, v in pairs(r) do d[k] = v end
	end
	add(StageDef, id, d)
end
stage(1, 1, "Dark Forest", 1, 1, { 101, 102, 103 })
stage(2, 1, "Dark Forest (hard)", 1, 2, { 111 }, { Chest1StarNeed = 1, Chest2StarNeed = 2, Chest3StarNeed = 3 })
stage(3, 2, "Legend of the Ogre", 2, 1, { 401 }, { Chest1StarNeed = 1, Chest2StarNeed = 2, Chest3StarNeed = 3 })
stage(4, 3, "Treasure Cave", 3, 1, { 301, 302 }, { Chest1StarNeed = 2, Chest2StarNeed = 4, Chest3StarNeed = 6 })
-- tower floor 101: floor chests on its last stage (the stars of the need or more open the chest)
for s = 1, 3 do
	stage(50 + s, 101, "Tower 1-" .. s, 4, 0, { 2000 + s * 10 + 1, 2000 + s * 10 + 2, 2000 + s * 10 + 3 },
		{ Chest1Drop = { 5002 }, Chest1StarNeed = 0, Chest2Drop = { 5003 }, Chest2StarNeed = 4,
		Chest3Drop = { 5004 }, Chest3StarNeed = 7 })
end
stage(61, 201, "Tower Elite", 5, 0, { 2101 })
stage(71, 301, "Fairy Palace", 8, 0, { 501, 502 })

-- activity stages by weekday (1 = Monday ... 7 = Sunday of the game day): every day
ActivityChallengeDef = {
	[1] = { ID = 1, HoldDay = { 1, 2, 3, 4, 5, 6, 7 }, StageIds = { 4 } },
}

-- battles (row id = battle id the client sends): RedSide2 = { refId, position, refId, position ... };
-- Level (read by the battle script only) = monster level
BattleDef = {
	[101] = { ID = 101, Level = 1, RedSide2 = { 30001, 1, 30002, 2 } },
	[102] = { ID = 102, Level = 2, RedSide2 = { 30001, 1, 30002, 2, 30001, 3 } },
	[103] = { ID = 103, Level = 3, RedSide2 = { 30001, 1, 30003, 2, 30002, 3 } },
	[111] = { ID = 111, Level = 5, RedSide2 = { 30002, 1, 30003, 2, 30002, 3 } },
	[301] = { ID = 301, Level = 3, RedSide2 = { 30001, 1, 30001, 2, 30001, 3 } },
	[302] = { ID = 302, Level = 4, RedSide2 = { 30002, 1, 30002, 2, 30002, 3 } },
	[401] = { ID = 401, Level = 5, RedSide2 = { 30003, 2 } },
	[501] = { ID = 501, Level = 2, RedSide2 = { 30002, 1, 30001, 2 } },
	[502] = { ID = 502, Level = 4, RedSide2 = { 30002, 1, 30003, 2 } },
	[601] = { ID = 601, Level = 5, RedSide2 = { 30003, 2 } },
	[2101] = { ID = 2101, Level = 6, RedSide2 = { 30003, 1, 30003, 2 } },
}
for s = 1, 3 do
	for d = 1, 3 do
		local id = 2000 + s * 10 + d
		BattleDef[id] = { ID = id, Level = s + d, RedSide2 = { 30001, 1, 30002, 2, 30003, 3 } }
	end
end
-- arena / rob / exorcism battles against another team
BattleDef[9001] = { ID = 9001, Level = 1, RedSide2 = {} }
BattleDef[9002] = { ID = 9002, Level = 1, RedSide2 = {} }
BattleDef[9003] = { ID = 9003, Level = 1, RedSide2 = {} }

-- buy and reset prices (StepPriceDef groups) by stage type and difficulty
StepPriceDef = {}
do
	local id = 1
	for g, prices in ipairs({ { 10, 20, 50 }, { 20, 40, 80 }, { 50, 100, 200 } }) do
		for i, p in ipairs(prices) do
			add(StepPriceDef, id, { GroupID = g, Times = (i == 1) and 1 or (i - 1) * 3, Price = p })
			id = id + 1
		end
	end
end
BuyChapterCountDef = {
	[1] = { ID = 1, GroupID = 2, CostType = 2, StageType = 5, DifficultyType = 0 },
	[2] = { ID = 2, GroupID = 2, CostType = 2, StageType = 1, DifficultyType = 2 },
}
ResetChapterDef = {
	[1] = { ID = 1, GroupID = 1, CostType = 2, StageType = 1, DifficultyType = 2 },
	[2] = { ID = 2, GroupID = 1, CostType = 2, StageType = 3, DifficultyType = 1 },
	[3] = { ID = 3, GroupID = 1, CostType = 2, StageType = 2, DifficultyType = 1 },
	[4] = { ID = 4, GroupID = 3, CostType = 2, StageType = 4, DifficultyType = 0 },
}

-- chapter damage ranking: one row per level info
LevelDamageRankRewardDef = {}
do
	local id = 1
	for lid in pairs(LevelInfoDef) do
		add(LevelDamageRankRewardDef, id, { LevelID = lid, RankSize = 50, ShowSize = 10,
			RewardCoin = { 5000, 3000, 2000, 1000, 1000, 500, 500, 500, 500, 500 } })
		id = id + 1
	end
end

-- ---------------------------------------------------------------- tower

-- attribute awards (contiguous ids): AttributeType code, percent in 1/10000 and flat additions
AttrAwardDef = {
	[1] = { ID = 1, AttrType = 1, Percent3 = 300, AddNum3 = 100, Percent6 = 500, AddNum6 = 200, Percent9 = 800, AddNum9 = 300 },
	[2] = { ID = 2, AttrType = 2, Percent3 = 300, AddNum3 = 20, Percent6 = 500, AddNum6 = 40, Percent9 = 800, AddNum9 = 60 },
	[3] = { ID = 3, AttrType = 4, Percent3 = 300, AddNum3 = 10, Percent6 = 500, AddNum6 = 20, Percent9 = 800, AddNum9 = 30 },
	[4] = { ID = 4, AttrType = 5, Percent3 = 300, AddNum3 = 10, Percent6 = 500, AddNum6 = 20, Percent9 = 800, AddNum9 = 30 },
	[5] = { ID = 5, AttrType = 6, Percent3 = 200, AddNum3 = 100, Percent6 = 300, AddNum6 = 200, Percent9 = 500, AddNum9 = 300 },
}
-- reward crit (ELuckyType Normal 0 Lucky 1 SuperLucky 2); RewardPercent is the share added to the drop, in 1/10000
AwardCritDef = {
	[1] = { ID = 1, LuckyType = 0, RewardPercent = 0, Weight = 7000 },
	[2] = { ID = 2, LuckyType = 1, RewardPercent = 5000, Weight = 2500 },
	[3] = { ID = 3, LuckyType = 2, RewardPercent = 10000, Weight = 500 },
}
-- tower discount goods by reached stars
DisCountDef = {
	[1] = { ID = 1, Star = 0, DropType = 6, RefId = 33001, Count = 5, Weight = 50, Price = 100, DisCount = 80 },
	[2] = { ID = 2, Star = 0, DropType = 6, RefId = 33003, Count = 3, Weight = 50, Price = 150, DisCount = 70 },
	[3] = { ID = 3, Star = 6, DropType = 6, RefId = 33005, Count = 2, Weight = 60, Price = 300, DisCount = 60 },
	[4] = { ID = 4, Star = 6, DropType = 5, RefId = 12011, Count = 1, Weight = 40, Price = 500, DisCount = 50 },
}

-- ---------------------------------------------------------------- raffle, shops

-- ERaffleCardType Normal 1 (ticket 33018), Elite 2 (diamonds or red card tickets 33013)
RaffleCardDef = {
	[1] = { ID = 1, Type = 1, CD = 600, FreeTimes = 5, GoodsId = 33018, OnceCost = 1, TenthCost = 10,
		SpecialGoodsId = 0, SpecialGoodsNum = 0, FreeFirstGroup = 3002, YunBaoFirstGroup = 3002,
		GuaranteedGroup = 3001, GuaranteedTime = 10, GroupID = 3001, RewardDropGroupID = 0 },
	[2] = { ID = 2, Type = 2, CD = 86400, FreeTimes = 1, GoodsId = 0, OnceCost = 280, TenthCost = 2500,
		SpecialGoodsId = 33013, SpecialGoodsNum = 1, FreeFirstGroup = 3004, YunBaoFirstGroup = 3005,
		GuaranteedGroup = 3006, GuaranteedTime = 10, GroupID = 3003, RewardDropGroupID = 3007 },
}

-- normal shop (row id = item ref id): EBuyCondition None 0; MoneyType EDropType; StepPrice -1 = flat
NormalShopDef = {}
do
	local goods = {
		{ 33001, 2, 10, 0, 0 }, { 33002, 2, 20, 0, 0 }, { 33004, 2, 30, 0, 0 }, { 33007, 2, 30, 0, 0 },
		{ 33010, 2, 20, 0, 0 }, { 33011, 2, 20, 0, 0 }, { 33018, 1, 5000, 0, 0 },
		-- stepped price, daily limit raised by VIP (NormalShopGoodsLimit_1 = 101)
		{ 33013, 2, 0, 20, 101 },
	}
	for _, g in ipairs(goods) do
		add(NormalShopDef, g[1], { BuyCondition = 0, ConditionArgs = 0, BatchMode = true, OpenControl = 0,
			MoneyType1 = g[2], MoneyID1 = -1, Price1 = g[3], StepPrice1 = (g[4] > 0) and 3 or -1,
			DailyMax = g[4], VipDailyMax = g[5], Max = 0 })
	end
	-- one at a time, two in all; and one for roles with 30 tower stars (EBuyCondition TowerStar 2)
	add(NormalShopDef, 33016, { BuyCondition = 0, ConditionArgs = 0, BatchMode = false, OpenControl = 0,
		MoneyType1 = 2, MoneyID1 = -1, Price1 = 50, StepPrice1 = -1, DailyMax = 0, VipDailyMax = 0, Max = 2 })
	add(NormalShopDef, 33015, { BuyCondition = 2, ConditionArgs = 30, BatchMode = true, OpenControl = 0,
		MoneyType1 = 2, MoneyID1 = -1, Price1 = 50, StepPrice1 = -1, DailyMax = 0, VipDailyMax = 0, Max = 0 })
end

-- special shops (ETab WakeUp 100, ShenJiang 101) and their goods groups
SpecialShopDef = {
	[1] = { ID = 1, Tab = 100, MaxFreshNum = 10, TokenPrice = 20, MaxFreeNum = 3, FreeFreshDuration = 7200, OpenControl = 28, GoodsGroupID = 1 },
	[2] = { ID = 2, Tab = 101, MaxFreshNum = 10, TokenPrice = 20, MaxFreeNum = 3, FreeFreshDuration = 7200, OpenControl = 41, GoodsGroupID = 2 },
}
SpecialGoodsDef = {}
do
	local id = 1
	local groups = {
		[1] = { { 14, 17001, 1, 3000, 1, 5000 }, { 14, 17002, 1, 5500, 2, 50 }, { 14, 17003, 1, 7000, 2, 100 },
			{ 6, 33008, 5, 9000, 1, 3000 }, { 6, 33001, 10, 10000, 1, 2000 } },
		[2] = { { 4, 10102, 1, 4000, 1, 20000 }, { 4, 10103, 1, 7000, 2, 200 }, { 4, 10104, 1, 8500, 2, 500 },
			{ 6, 33002, 5, 10000, 1, 5000 } },
	}
	for g = 1, 2 do
		for _, r in ipairs(groups[g]) do
			add(SpecialGoodsDef, id, { GroupID = g, GoodsType = r[1], GoodsID = r[2], GoodsNum = r[3],
				GoodsProbability = r[4], MoneyType = r[5], MoneyID = -1, Price = r[6] })
			id = id + 1
		end
	end
end

-- ---------------------------------------------------------------- modules open, tasks, rewards

-- every module (EOpenModularType 1-41, row id = its code) opens at role level 1
OpenControlDef = {}
for m = 1, 41 do
	add(OpenControlDef, m, { Level = 1, ChapterID = 0, ModularType = m })
end

-- tasks: ContentType (ETaskContentType DailyTask 0 Achieve 1 Day7 2), TaskAchieveType codes:
-- 1 ChallengeCommonChapter 3 StrengthenOutfit 4 LevelUp 9 FinishCommonChapter 16 SpecialShopBuy
-- 28 Pvp 29 TowerChapter 48 SignInDay 49 Cornucopia
TaskAchieveDef = {}
local function task(id, ctype, group, order, atype, param, y, drop, score)
	add(TaskAchieveDef, id, { ContentType = ctype, GroupID = group, Order = order, ShowOrder = order,
		TaskAchieveType = atype, Parameter = param, ParameterY = y, DropID = drop, Score = score })
end
-- daily tasks (groups 1-3)
task(1001, 0, 1, 1, 1, 3, { 0 }, 4001, 20)
task(1002, 0, 2, 1, 3, 2, { 0 }, 4001, 20)
task(1003, 0, 3, 1, 28, 1, { 0 }, 4001, 20)
-- achievements (groups 11-12, one after the other in a group)
task(2001, 1, 11, 1, 4, 5, { 0 }, 4003, 0)
task(2002, 1, 11, 2, 4, 10, { 0 }, 4003, 0)
task(2003, 1, 12, 1, 9, 1, { 0 }, 4003, 0)
-- seven-day tasks
task(3001, 2, 21, 1, 1, 1, { 0 }, 4004, 0)
task(3002, 2, 22, 1, 4, 3, { 0 }, 4004, 0)
task(3003, 2, 23, 1, 3, 1, { 0 }, 4004, 0)
-- activity tasks (ContentType Activity 3): sign-in days (SignInDay 48), cornucopia buys (Cornucopia 49)
task(5001, 3, 31, 1, 48, 1, { 0 }, 4001, 0)
task(5002, 3, 31, 2, 48, 2, { 0 }, 4002, 0)
task(5003, 3, 31, 3, 48, 3, { 0 }, 4003, 0)
task(6001, 3, 41, 1, 49, 1, { 0 }, 4001, 0)

TaskAchieveGeneralDef = {
	[1] = { ID = 1, ContentType = 0, GroupConfig = { 1, 2, 3 }, OpenControl = 0, Score = { 20, 40, 60 }, DropID = { 4002, 4002, 4003 } },
	[2] = { ID = 2, ContentType = 1, GroupConfig = { 11, 12 }, OpenControl = 0, Score = { 0 }, DropID = { 0 } },
}

-- seven-day activity (row id = day); EDay7Type Task 1
ActivityDay7Def = {}
for d = 1, 7 do
	add(ActivityDay7Def, d, { Tab1 = { 3001 }, TabType1 = 1, Tab2 = { 3002 }, TabType2 = 1, Tab3 = { 3003 }, TabType3 = 1,
		TabType4 = 0, MoneyType1 = 2, MoneyID1 = -1, Price1 = 100, MoneyType2 = 1, MoneyID2 = -1, Price2 = 50000,
		BuyMaxTime = 1, ShopDropId = 9201 })
end

-- global rewards offered to every role
RewardDef = {
	[1] = { ID = 1, DropGroupId = 9001, Title = "Welcome", Des = "A gift for every hero" },
}

-- mail templates (MailDef only loads ids; Title / Content are for reading)
MailDef = {
	[1] = { ID = 1, Title = "Arena", Content = "Your arena rank changed" },
	[2] = { ID = 2, Title = "Friend", Content = "Friend notice" },
	[3] = { ID = 3, Title = "Gang", Content = "Gang notice" },
	[4] = { ID = 4, Title = "Robbed", Content = "A piece was robbed" },
}

-- random names
RandomNameDef = {}
do
	local first = { "Brave", "Swift", "Silent", "Golden", "Iron", "Wild", "Bright", "Lone" }
	local last = { "Tiger", "Crane", "Wolf", "Dragon", "Falcon", "Lotus", "Blade", "Storm" }
	for i = 1, #first do
		add(RandomNameDef, i, { FirstName = first[i], LastName = last[i] })
	end
end

-- ---------------------------------------------------------------- VIP

VipLevelDef = {}
for v = 0, 5 do
	add(VipLevelDef, v + 1, { Level = v, EXP = ({ 0, 60, 300, 1000, 3000, 10000 })[v + 1] })
end

-- VIP parameters (EVipType code, Para1 per VIP level; Level -1 = not by role level)
VipDef = {}
do
	local id = 1
	local function vip(vtype, vipLevel, p1, p2)
		add(VipDef, id, { VipType = vtype, Para1 = p1, Para2 = p2 or 0, VipLevel = vipLevel, Level = -1 })
		id = id + 1
	end
	vip(1, 3, 2500)            -- EquipStrengthenCrit2 threshold
	vip(2, 3, 1000)            -- EquipStrengthenCrit3 threshold
	vip(3, 0, 1) vip(3, 3, 3)  -- LevelInfoResetting times
	vip(4, 0, 3) vip(4, 3, 5)  -- TowerResetting times
	vip(5, 2, 1)               -- TowerAuto
	vip(6, 0, 2) vip(6, 3, 3)  -- BattleSpeed
	vip(7, 0, 100) vip(7, 3, 150) -- PlayerBagNum
	vip(8, 0, 1) vip(8, 1, 5) -- RobContinuation: robs in one request
	vip(9, 2, 1)               -- RobAuto
	-- FosterContinuation5 / 10: Para1 > 0 refuses 5 / 10 fosters at once (FosterModular.fosterCost)
	vip(10, 0, 0)              -- FosterContinuation5: every VIP level
	vip(11, 0, 1) vip(11, 2, 0) -- FosterContinuation10: from VIP 2
	vip(12, 0, 3)              -- FairyHelpFriend
	-- FairyMiddleInterval / FairyHighInterval: Para1 > 0 refuses that patrol mode (FairyPalace.beginPatrol)
	vip(13, 0, 0)              -- FairyMiddleInterval: every VIP level
	vip(14, 0, 1) vip(14, 2, 0) -- FairyHighInterval: from VIP 2
	vip(15, 0, 1) vip(15, 1, 5) -- RankContinuation: arena fights in one request
	vip(16, 2, 1)              -- BattleSkip
	vip(17, 3, 3006)           -- EliteRaffleCardGuaranteed: drop group
	vip(18, 0, 3) vip(18, 3, 6) -- TowerEliteBuy times
	vip(19, 0, 100) vip(19, 3, 150) -- EquipBagNum
	vip(20, 0, 100) vip(20, 3, 150) -- AccessoryBagNum
	vip(21, 0, 50)             -- ArtifactBagNum
	vip(101, 0, 5) vip(101, 3, 10) -- NormalShopGoodsLimit_1
	vip(200, 0, 10) vip(200, 3, 20) -- SpecialShopFresh
end

-- ---------------------------------------------------------------- arena, rob, robots, ranking

-- PvP robot bands (consecutive ids, level and advance fall as the rank number grows)
BotDef = {
	[1] = { ID = 1, Rank = 10, Level = 30, Advanced = 4 },
	[2] = { ID = 2, Rank = 100, Level = 20, Advanced = 3 },
	[3] = { ID = 3, Rank = 500, Level = 10, Advanced = 1 },
	[4] = { ID = 4, Rank = 1000, Level = 1, Advanced = 0 },
}
-- arena opponent spacing from MinRank
RankGapDef = {
	[1] = { ID = 1, MinRank = 1, Gap = 1 },
	[2] = { ID = 2, MinRank = 50, Gap = 5 },
	[3] = { ID = 3, MinRank = 200, Gap = 20 },
}
-- diamonds for each place climbed
PvpRankUpRewardDef = {
	[1] = { ID = 1, MinRank = 1, MaxRank = 100, Diamond = 5 },
	[2] = { ID = 2, MinRank = 101, MaxRank = 1000, Diamond = 1 },
}
PvpRankRewardDef = {
	[1] = { ID = 1, MinRank = 1, MaxRank = 10, Drops = { 9101 } },
	[2] = { ID = 2, MinRank = 11, MaxRank = 1000, Drops = { 9102 } },
}
-- daily ranking rewards (ERankingType ids: Arena 1 Tower 2 ExorcismMaxDamage 3 ExorcismSumDamage 4)
RankingDef = {}
do
	local id = 1
	for t = 1, 4 do
		add(RankingDef, id, { RankingType = t, MinRank = 1, MaxRank = 10, Drops = { 9101 } })
		add(RankingDef, id + 1, { RankingType = t, MinRank = 11, MaxRank = 200, Drops = { 9102 } })
		id = id + 2
	end
end

-- robot teams: groups 60001-60020 (rob and arena robots), 60101 (exorcism boss)
GmPlayerDef = {}
do
	local id = 1
	for g = 60001, 60020 do
		local main = (g % 2 == 1) and 10001 or 10093
		local cards = { { main, 2 }, { 10101, 1 }, { 10102, 3 } }
		for i, c in ipairs(cards) do
			add(GmPlayerDef, id, { GroupID = g, Money = 10000, Power = 100, Energy = 30, JingYuan = 0, Popular = 0,
				SoulJage = 0, DropId = 0, CardRefId = c[1], Position = c[2], CardAdvancedLevel = 0, CardLevel = 1,
				Destiny = 0, EquipOutfit1 = { 12001, 1, 0 }, EquipOutfit2 = { 12003, 1, 0 },
				Foster = { 50, 10, 5, 5 }, WakeUp = { 0, 0 } })
			id = id + 1
		end
	end
	add(GmPlayerDef, id, { GroupID = 60101, Money = 0, Power = 0, Energy = 0, JingYuan = 0, Popular = 0, SoulJage = 0,
		DropId = 0, CardRefId = 30003, Position = 2, CardAdvancedLevel = 0, CardLevel = 1, Destiny = 0 })
end

-- practice floors: mirrors and card pieces paid to reach the floor
PracticeDef = {}
for f = 1, 10 do
	add(PracticeDef, f, { MirrorNum = f, PieceNum = (f == 1) and 0 or f * 2 })
end

-- ---------------------------------------------------------------- exorcism, fairy palace

-- bosses found after chapters: Rate out of 10000, rewards are drop groups, XianGongReward per point
ExorcismBaseDef = {
	[1] = { ID = 1, BattleID = 601, UserLV = 1, Rate = 2000, FindReward = 6001, StrikeReward = 6002,
		XianGongReward = 10, GmPlayerGroupId = 60101, EntityID = 601, Expire = 120 },
}
ExorcismDailyRewardDef = {
	[1] = { ID = 1, SumDamage = 1000, Type = 2, Id = -1, Num = 20, Des = "Damage over 1000", NeedLevel = 1 },
	[2] = { ID = 2, SumDamage = 10000, Type = 1, Id = -1, Num = 50000, Des = "Damage over 10000", NeedLevel = 1 },
}

FairyPalaceDef = {
	[1] = { ID = 1, LevelInfoID = 501, RoleDropID = 7001, RoleDropWeight = 1000, SpecialtyDropID = 7002,
		SpecialtyDropWeight = 3000, TopDropID = 7003, TopDropWeight = 1000, EtcDropID = 7004, EtcDropWeight = 5000,
		DevilInvadeProbability = 2000, KillDevilDropID = 7005, BeHelpedDropID = 7006 },
	[2] = { ID = 2, LevelInfoID = 502, RoleDropID = 7001, RoleDropWeight = 1500, SpecialtyDropID = 7002,
		SpecialtyDropWeight = 3000, TopDropID = 7003, TopDropWeight = 1500, EtcDropID = 7004, EtcDropWeight = 4000,
		DevilInvadeProbability = 3000, KillDevilDropID = 7005, BeHelpedDropID = 7006 },
}
-- log templates per fairy palace (LevelInfoRefId = FairyPalaceDef ID) and event type (EPatrolEventType 1-8)
FairyLogDef = {}
for p = 1, 2 do
	for e = 1, 8 do
		add(FairyLogDef, (p - 1) * 8 + e, { LevelInfoRefId = p, EPatrolEventType = e })
	end
end
-- patrol modes (EPatrolModeType Middle 2 High 3; PersistTime = ETimeModeType key 1-3)
FairyPatrolModeDef = {}
do
	local id = 1
	for _, m in ipairs({ 2, 3 }) do
		for t = 1, 3 do
			add(FairyPatrolModeDef, id, { EPatrolModeType = m, Profit = (m - 1) * t, PersistTime = t,
				CostJl = 2 * t, CoatDiamond = (m == 3) and 10 * t or 0, MinExecutorPiece = t, MaxExecutorPiece = 2 * t })
			id = id + 1
		end
	end
end

-- ---------------------------------------------------------------- gang

LeagueInfoDef = {}
for l = 1, 10 do
	-- the top level can not be left: its MaxExp is never reached
	add(LeagueInfoDef, l, { MaxMember = 20 + l * 2, MaxExp = (l == 10) and 2147483647 or 1000 * l * l,
		Progress = { 50, 100, 200 }, ProgressDrop = { 8001, 8001, 8002 } })
end
-- build options: coin, diamonds
LeagueBuildDef = {
	[1] = { ID = 1, MoneyType = 1, MoneyID = -1, Num = 10000, Exp = 10, Progress = 5, SurprisePossible = 500, Contribute = 10 },
	[2] = { ID = 2, MoneyType = 2, MoneyID = -1, Num = 50, Exp = 60, Progress = 20, SurprisePossible = 1000, Contribute = 60 },
	[3] = { ID = 3, MoneyType = 2, MoneyID = -1, Num = 200, Exp = 250, Progress = 50, SurprisePossible = 2000, Contribute = 250 },
}
LeagueLogDef = {
	[1] = { ID = 1, Text = "joined the gang" },
	[2] = { ID = 2, Text = "left the gang" },
	[3] = { ID = 3, Text = "built the gang" },
}
