-- Game data entry point: DataManager runs <data.luaFilePath>/Script/Server.lua in every Lua state,
-- with package.path = <data.luaFilePath>?.lua, so the modules below are data/Script/*.lua.
-- The file defines globals only and returns nothing.
require("Script.Constant")
require("Script.ErrorCode")
require("Script.Tables")
require("Script.Battle")
