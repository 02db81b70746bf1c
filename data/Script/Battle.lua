-- Battle functions called by CalculateAboutBattle: attributes of the roles a team pushes in, their
-- fight score, and a seeded battle simulation. Attribute arrays are indexed by AttributeType code.

-- AttributeType codes and names (the names are the CardPropData / PropDef / CharacterDef fields)
local ATTR = { "MaxHp", "Attack", "MaxMp", "PhyDefense", "MagDefense", "CritChance", "CritChanceReduction",
	"CritEnhance", "CritReduction", "ParryChance", "ParryChanceReduction", "ParryEnhance", "ParryReduction",
	"DamageEnhance", "DamageReduction", "DamageEnhance2", "DamageReduction2", "HealEnhance", "LifeDrain",
	"DefaultMp", "DefaultHp" }
local HP, ATK, MP, PDEF, MDEF = 1, 2, 3, 4, 5
local CRIT, CRIT_RED, CRIT_ENH, CRIT_ENH_RED = 6, 7, 8, 9
local PARRY, PARRY_RED, PARRY_ENH, PARRY_ENH_RED = 10, 11, 12, 13
local DMG_ENH, DMG_RED, DMG_ENH2, DMG_RED2, HEAL_ENH, LIFE_DRAIN, DEF_MP, DEF_HP = 14, 15, 16, 17, 18, 19, 20, 21
-- CharacterDef / EquipDef growth column of the four main attributes
local GROW = { [HP] = "GrowupMaxHP", [ATK] = "GrowupAttack", [PDEF] = "GrowupPhysicsDefense", [MDEF] = "GrowupMagicDefense" }
local MAIN = { HP, ATK, PDEF, MDEF }

-- buffs: id = { attribute, percent in 1/10000 }
local BUFFS = {
	[1] = { ATK, 1000 }, [2] = { HP, 1000 }, [3] = { PDEF, 1000 }, [4] = { MDEF, 1000 }, [5] = { CRIT, 1000 },
}
-- skill power in 1/10000 of attack: CharacterDef.Skills[1] normal, Skills[2] special
local SKILL_POWER = { [1001] = 10000, [1002] = 20000 }
local MANUAL_POWER = 25000
local MAX_ROUND = 30
local PER_DESTINY = 300     -- +3% main attributes per destiny level
local PER_ADVANCE = 1000    -- +10% main attributes per advance level
local PER_REFINE = 500      -- +5% of an equip's attributes per refine level
local PER_FLOOR = 100       -- +1% hp and attack per practice floor

-- the calculation in progress: teams[1] = blue, teams[2] = red
local S

local function reset()
	S = { teams = {}, team = nil, role = nil, artifact = nil }
end
reset()

local function num(v)
	return math.floor(tonumber(v) or 0)
end

local function newUnit(refId, pos, level, advanced)
	return { refId = num(refId), pos = num(pos), level = math.max(1, num(level)), advanced = num(advanced),
		foster = { 0, 0, 0, 0 }, equips = {}, refix = {}, base = {}, destiny = 0, buffs = {} }
end

-- attribute array of a unit (card or artifact) of a team
local function calcUnit(u, team)
	local c = CharacterDef[u.refId]
	if c == nil then
		error("no CharacterDef row " .. u.refId)
	end
	local a = {}
	for i, name in ipairs(ATTR) do
		a[i] = tonumber(c[name]) or 0
	end
	a[DEF_HP] = -1
	for _, i in ipairs(MAIN) do
		a[i] = a[i] + (tonumber(c[GROW[i]]) or 0) * (u.level - 1)
	end
	-- base values set by the server (robots: PropDef) replace the table ones
	for i, v in pairs(u.base) do
		a[i] = v
	end
	for k, i in ipairs(MAIN) do
		a[i] = a[i] * (10000 + PER_ADVANCE * u.advanced) / 10000 + u.foster[k]
	end
	for _, e in ipairs(u.equips) do
		local d = EquipDef[e.refId]
		if d ~= nil then
			local f = (10000 + PER_REFINE * e.refine) / 10000
			a[HP] = a[HP] + ((d.MaxHp or 0) + (d.GrowupMaxHP or 0) * e.strengthen) * f
			a[MP] = a[MP] + (d.MaxMp or 0) * f
			a[ATK] = a[ATK] + ((d.Attack or 0) + (d.GrowupAttack or 0) * e.strengthen) * f
			a[PDEF] = a[PDEF] + ((d.PhyDefense or 0) + (d.GrowupPhysicsDefense or 0) * e.strengthen) * f
			a[MDEF] = a[MDEF] + ((d.MagDefense or 0) + (d.GrowupMagicDefense or 0) * e.strengthen) * f
		end
	end
	for _, i in ipairs(MAIN) do
		a[i] = a[i] * (10000 + PER_DESTINY * u.destiny) / 10000
	end
	for _, b in ipairs(u.buffs) do
		local buff = BUFFS[b]
		if buff ~= nil then
			a[buff[1]] = a[buff[1]] * (10000 + buff[2]) / 10000
		end
	end
	for _, r in ipairs(u.refix) do
		if a[r.attr] ~= nil then
			a[r.attr] = a[r.attr] * (10000 + r.percent) / 10000 + r.add
		end
	end
	local floor = team and team.practice or 0
	a[HP] = a[HP] * (10000 + PER_FLOOR * floor) / 10000
	a[ATK] = a[ATK] * (10000 + PER_FLOOR * floor) / 10000
	for i = 1, #ATTR do
		a[i] = math.floor(a[i])
	end
	return a
end

local function score(a)
	return math.floor(a[HP] * 0.2 + a[ATK] * 2 + (a[PDEF] + a[MDEF]) * 1.5
		+ (a[CRIT] + a[CRIT_RED] + a[PARRY] + a[PARRY_RED]) / 100
		+ (a[DMG_ENH] + a[DMG_RED]) * 2 + (a[DMG_ENH2] + a[DMG_RED2] + a[HEAL_ENH] + a[LIFE_DRAIN]) / 50)
end

-- ---------------------------------------------------------------- team setup

-- the first call starts the blue team, a second one (for a battle) the red team
function BeginCalcAttr()
	if #S.teams >= 2 then
		reset()
	end
	S.team = { roles = {}, artifacts = {}, practice = 0, ops = {} }
	S.teams[#S.teams + 1] = S.team
end

function EndCalcAttr()
	reset()
end

function BeginAddRole(refId, pos, level, advanced)
	S.role = newUnit(refId, pos, level, advanced)
end

function SetFoster(hp, attack, phyDefense, magDefense)
	S.role.foster = { num(hp), num(attack), num(phyDefense), num(magDefense) }
end

function AddEquip(refId, strengthenLevel, refineLevel)
	local e = S.role.equips
	e[#e + 1] = { refId = num(refId), strengthen = num(strengthenLevel), refine = num(refineLevel) }
end

function AddAttributeRefix(attrType, addNum, addPercent, enabled)
	if enabled then
		local r = S.role.refix
		r[#r + 1] = { attr = num(attrType), add = num(addNum), percent = num(addPercent) }
	end
end

function SetAttrBaseValue(attrType, value)
	S.role.base[num(attrType)] = num(value)
end

function SetDestinyLv(level)
	S.role.destiny = num(level)
end

function AddBuff(buffId)
	local b = S.role.buffs
	b[#b + 1] = num(buffId)
end

function EndAddRole()
	S.team.roles[S.role.pos] = S.role
	S.role = nil
end

function BeginAddArtifact(refId, pos, level, advanced)
	S.artifact = newUnit(refId, pos, level, advanced)
end

function EndAddArtifact()
	S.team.artifacts[S.artifact.pos] = S.artifact
	S.artifact = nil
end

function SetPracticeFloor(floor)
	S.team.practice = num(floor)
end

-- a manual special skill cast: in round roundIndex by the role at position skillIndex
function PushSkillOper(roundIndex, skillIndex)
	local o = S.team.ops
	o[#o + 1] = { round = num(roundIndex), pos = num(skillIndex) }
end

-- ---------------------------------------------------------------- attributes and score (blue team)

function CalcAttrs(pos)
	local t = S.teams[1]
	local u = t and t.roles[num(pos)]
	if u == nil then
		error("no role at position " .. tostring(pos))
	end
	return calcUnit(u, t)
end

function CalcArtifactAttrs(pos)
	local t = S.teams[1]
	local u = t and t.artifacts[num(pos)]
	if u == nil then
		error("no artifact at position " .. tostring(pos))
	end
	return calcUnit(u, nil)
end

function WrapAttrsToDict(attrs)
	local d = {}
	for i, name in ipairs(ATTR) do
		d[name] = attrs[i] or 0
	end
	return d
end

function CalcBattleScore(pos)
	return score(CalcAttrs(pos))
end

-- ---------------------------------------------------------------- battle simulation

-- Park-Miller generator from the battle seed, so a seed always gives the same battle
local function newRandom(seed)
	local state = math.floor(tonumber(seed) or 1) % 2147483647
	if state <= 0 then
		state = state + 2147483646
	end
	return function(n)
		state = (state * 48271) % 2147483647
		return state % n
	end
end

-- the red team of a battle against monsters: BattleDef RedSide2 = { refId, position, ... }
local function monsterTeam(battleId)
	local t = { roles = {}, artifacts = {}, practice = 0, ops = {} }
	local b = BattleDef[num(battleId)]
	if b == nil then
		error("no BattleDef row " .. tostring(battleId))
	end
	local level = b.Level or 1
	local side = b.RedSide2 or {}
	for i = 1, #side - 1, 2 do
		local u = newUnit(side[i], side[i + 1], level, 0)
		local c = CharacterDef[u.refId]
		if c ~= nil and c.PropGroupID and c.PropGroupID > 0 then
			for _, p in pairs(PropDef) do
				if p.GroupID == c.PropGroupID and p.Level == level then
					for k, name in ipairs(ATTR) do
						u.base[k] = p[name]
					end
				end
			end
		end
		t.roles[u.pos] = u
	end
	return t
end

local function fighters(team, size)
	local list = {}
	for pos = 1, size do
		local u = team.roles[pos]
		if u ~= nil then
			local a = calcUnit(u, team)
			local c = CharacterDef[u.refId]
			list[#list + 1] = { pos = pos, a = a, hp = (a[DEF_HP] > 0) and math.min(a[DEF_HP], a[HP]) or a[HP],
				mp = a[DEF_MP], heal = (c.Category == 4), magic = (c.Category == 2 or c.Category == 5) }
		end
	end
	local arts = {}
	for pos = 1, size do
		local u = team.artifacts[pos]
		if u ~= nil then
			arts[#arts + 1] = calcUnit(u, nil)
		end
	end
	return list, arts
end

local function firstAlive(list)
	for _, f in ipairs(list) do
		if f.hp > 0 then
			return f
		end
	end
	return nil
end

local function weakestAlly(list)
	local best
	for _, f in ipairs(list) do
		if f.hp > 0 and f.hp * 2 < f.a[HP] and (best == nil or f.hp * best.a[HP] < best.hp * f.a[HP]) then
			best = f
		end
	end
	return best
end

local function hit(rand, src, dst, power)
	local atk = src.a[ATK] * power / 10000
	local def = src.magic and dst.a[MDEF] or dst.a[PDEF]
	local dmg = math.max(atk * 0.1, atk - def * 0.5)
	if rand(10000) < src.a[CRIT] - dst.a[CRIT_RED] then
		dmg = dmg * math.max(10000, src.a[CRIT_ENH] - dst.a[CRIT_ENH_RED]) / 10000
	end
	if rand(10000) < dst.a[PARRY] - src.a[PARRY_RED] then
		dmg = dmg * (10000 - math.max(0, math.min(9000, dst.a[PARRY_ENH] - src.a[PARRY_ENH_RED]))) / 10000
	end
	dmg = (dmg + src.a[DMG_ENH] - dst.a[DMG_RED]) * math.max(1000, 10000 + src.a[DMG_ENH2] - dst.a[DMG_RED2]) / 10000
	return math.max(1, math.floor(dmg))
end

function DoSimulateBattle(battleId, seed, needLog)
	local ok, result = pcall(function()
		local rand = newRandom(seed)
		local size = ConstantDef.CARD_BATTLE_SIZE or 6
		local blueTeam = S.teams[1] or { roles = {}, artifacts = {}, practice = 0, ops = {} }
		local redTeam = S.teams[2] or monsterTeam(battleId)
		local sides = {}
		sides[1] = { team = blueTeam, damage = 0, maxDamage = 0 }
		sides[2] = { team = redTeam, damage = 0, maxDamage = 0 }
		sides[1].list, sides[1].arts = fighters(blueTeam, size)
		sides[2].list, sides[2].arts = fighters(redTeam, size)
		local log = {}
		local round = 0
		local function act(s, o, f, manual)
			local ally = f.heal and weakestAlly(s.list) or nil
			if ally ~= nil then
				local amount = math.floor(f.a[ATK] * (10000 + f.a[HEAL_ENH]) / 10000)
				ally.hp = math.min(ally.a[HP], ally.hp + amount)
				log[#log + 1] = string.format("round %d: %d heals %d for %d", round, f.pos, ally.pos, amount)
				return
			end
			local target = firstAlive(o.list)
			if target == nil then
				return
			end
			local power = SKILL_POWER[1001]
			if manual then
				power = MANUAL_POWER
			elseif f.a[MP] > 0 and f.mp >= f.a[MP] then
				power = SKILL_POWER[1002]
				f.mp = 0
			end
			local dmg = hit(rand, f, target, power)
			dmg = math.min(dmg, target.hp)
			target.hp = target.hp - dmg
			f.mp = f.mp + 25
			if f.a[LIFE_DRAIN] > 0 then
				f.hp = math.min(f.a[HP], f.hp + math.floor(dmg * f.a[LIFE_DRAIN] / 10000))
			end
			s.damage = s.damage + dmg
			s.maxDamage = math.max(s.maxDamage, dmg)
			log[#log + 1] = string.format("round %d: %d hits %d for %d (hp %d)", round, f.pos, target.pos, dmg, target.hp)
		end
		while round < MAX_ROUND and firstAlive(sides[1].list) and firstAlive(sides[2].list) do
			round = round + 1
			for i = 1, 2 do
				local s, o = sides[i], sides[3 - i]
				local manual = {}
				for _, op in ipairs(s.team.ops) do
					if op.round == round then
						manual[op.pos] = true
					end
				end
				for _, f in ipairs(s.list) do
					if f.hp > 0 then
						act(s, o, f, manual[f.pos])
					end
				end
				for _, a in ipairs(s.arts) do
					local target = firstAlive(o.list)
					if target ~= nil then
						local dmg = math.min(target.hp, math.max(1, math.floor(a[ATK] / 2)))
						target.hp = target.hp - dmg
						s.damage = s.damage + dmg
						s.maxDamage = math.max(s.maxDamage, dmg)
					end
				end
			end
		end
		local star = 0
		if firstAlive(sides[2].list) == nil and firstAlive(sides[1].list) ~= nil then
			local dead = 0
			for _, f in ipairs(sides[1].list) do
				if f.hp <= 0 then
					dead = dead + 1
				end
			end
			star = math.max(1, 3 - dead)
		end
		-- hp left by position (index 1 = position 1), 0 where no one stands
		local blueHp, redHp = {}, {}
		for pos = 1, size do
			blueHp[pos], redHp[pos] = 0, 0
		end
		for _, f in ipairs(sides[1].list) do
			blueHp[f.pos] = f.hp
		end
		for _, f in ipairs(sides[2].list) do
			redHp[f.pos] = f.hp
		end
		if needLog then
			print("battle " .. tostring(battleId) .. " seed " .. string.format("%.0f", tonumber(seed) or 0))
			for _, line in ipairs(log) do
				print(line)
			end
		end
		return { Star = star, Round = round, BlueDamage = sides[1].damage, RedDamage = sides[2].damage,
			BlueMaxDamage = sides[1].maxDamage, RedMaxDamage = sides[2].maxDamage,
			BlueHPResult = blueHp, RedHPResult = redHp }
	end)
	-- the state goes back to the pool without EndCalcAttr
	reset()
	if not ok then
		error(result, 0)
	end
	return result
end
