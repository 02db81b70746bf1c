/*
 * Maps certain client commands to the bags that must pass a check before the command is allowed,
 * and check applies that list to a player. The static block looks up each constant's
 * C2S_CommandEnum by identical name, so every constant here needs a same-named command or class
 * initialisation fails.
 */
package com.taldatec.logicserver.util.bag;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.net.player.BasePlayer;

import java.util.HashMap;
import java.util.Map;

public enum CheckCommand {
    C2S_CHAPTER_BEGAIN(BagType.CardBag, BagType.OutfitBag, BagType.AccessoryBag),
    C2S_CHAPTER_SWEEP_BEGAIN(BagType.CardBag, BagType.OutfitBag),
    C2S_RAFFLE_CARD(BagType.CardBag),
    C2S_TOWER_SWAP(BagType.OutfitBag, BagType.AccessoryBag),
    C2S_ROB_BEGAIN(BagType.AccessoryBag),
    C2S_ROB_FIVE_TIMES(BagType.AccessoryBag);
    private BagType[] checkBagTypes;

    private CheckCommand(BagType... bagTypes) {
        checkBagTypes = bagTypes;
    }

    private static Map<C2S_CommandEnum, CheckCommand> registerCommand;
    static{
        registerCommand = new HashMap<>();
        for(CheckCommand checkCommand : CheckCommand.values()){
            registerCommand.put(Enum.valueOf(C2S_CommandEnum.class, checkCommand.toString()), checkCommand);
        }
    }

    /**
     * 检测行为是否合法
     */
    public static <T extends BasePlayer> boolean check(int commandId, T player) {
        C2S_CommandEnum command = C2S_CommandEnum.getEnumById(commandId);
        // Ids with no known command, and commands not listed here, are allowed. Otherwise the
        // first bag whose checkBage fails rejects the command; for example, C2S_TOWER_SWAP needs
        // both OutfitBag and AccessoryBag to pass.
        if(command == null){
            return true;
        }
        CheckCommand checkCommand = registerCommand.get(command);
        if (checkCommand == null || checkCommand.checkBagTypes == null) {
            return true;
        }
        for (BagType bagType : checkCommand.checkBagTypes) {
            if (!bagType.checkBage(player)) {
                return false;
            }
        }
        return true;
    }

}
