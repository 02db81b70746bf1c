/*
 * Tracks which feature-opening entries a player has unlocked, based on role level and chapter
 * progress. computeOpenControl walks every definition not yet opened. It marks an entry opened
 * when the level is reached and its chapter, if one is required, is in the player's chapter map,
 * and it returns the modular types opened in that pass. load runs this once; level-up and
 * chapter-challenge events rerun it. After each rerun the full opened set is sent to the client,
 * and if anything new opened, self and global OPEN_CONTROL events fire. Nothing is saved, so the
 * set is rebuilt from level and chapters on each load.
 */
package com.taldatec.logicserver.modular.opencontrol;

import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.opencontroldef.OpenControlDefData;
import com.taldatec.data.opencontroldef.OpenControlDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.GlobalEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@Depend({ChapterModular.class, RoleModular.class})
public class OpenControlModular extends TransientModular implements IOpenControlModular
{
    // This class only adds to the set. getHasOpenRefIds returns this live set itself rather than a
    // copy.
    private Set<Integer> hasOpenRefId = new TreeSet<>();

    @Override
    public int load()
    {
        // load ignores the returned list, so entries opened here raise no events; onRoleJoinGame
        // sends the state instead.
        computeOpenControl();
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void save()
    {

    }

    @Override
    public void registerListener()
    {
        // Both listeners run the same check, since either a level gain or a chapter challenge can
        // satisfy an entry's condition.
        eventRegister.registListener(new EventListener(LogicEventType.LEVEL_UP)
        {
            @Override
            public void onEvent(Event event)
            {
                checkOpenControlChange();
            }
        });
        eventRegister.registListener(new EventListener(LogicEventType.CHALLENGE_CHAPTER)
        {
            @Override
            public void onEvent(Event event)
            {
                checkOpenControlChange();
            }
        });
    }

    @Override
    public void onRoleJoinGame()
    {
        sendOpenControl();
        // The global event fires on every join, even when nothing new opened.
        player.globalListenerContext.notifyEvent(new GlobalEvent(LogicEventType.OPEN_CONTROL,player));
    }

    private void checkOpenControlChange()
    {
        List<EOpenModularType> newOpenModularType = computeOpenControl();
        // The full set is sent after every check, even when no entry changed.
        sendOpenControl();
        // Events fire only when at least one entry opened during this check.
        if (newOpenModularType.size() > 0)
        {
            player.selfListenerContext.notifyEvent(new OpenModularEvent(LogicEventType.OPEN_CONTROL, newOpenModularType));
            player.globalListenerContext.notifyEvent(new GlobalEvent(LogicEventType.OPEN_CONTROL,player));
        }
    }

    private List<EOpenModularType> computeOpenControl()
    {
        List<EOpenModularType> newOpenRefIds = new ArrayList<>();
        int curLevel = player.roleModular.getLevel();

        Map<Integer, OpenControlDefData> openControlDefDataMap = OpenControlDefDataManager.getInstance().getDataMap();
        for (Map.Entry<Integer, OpenControlDefData> entry : openControlDefDataMap.entrySet())
        {
            int refId = entry.getKey();
            OpenControlDefData openControlDefData = entry.getValue();

            // Opened entries are skipped, so each refId appears in the returned list in at most
            // one pass.
            if (hasOpenRefId.contains(refId))
            {
                continue;
            }

            Map<Integer, Chapter> allChapters = player.chapterModular.getAllChapters();

            // A ChapterID of zero or less means there is no chapter requirement. For example,
            // Level 10 with ChapterID 3 opens only at level 10 or above and once chapter 3 is a
            // key in the player's chapters.
            if (curLevel >= openControlDefData.Level && (openControlDefData.ChapterID <= 0 || allChapters.containsKey(openControlDefData.ChapterID)))
            {
                hasOpenRefId.add(refId);
                newOpenRefIds.add(openControlDefData.ModularType);
            }
        }

        return newOpenRefIds;
    }

    @Override
    public boolean isOpened(int refId)
    {
        // A refId with no definition counts as open, so a feature without configuration is never
        // blocked.
        if(OpenControlDefDataManager.getInstance().getDefData(refId)==null){
            return true;
        }
        return hasOpenRefId.contains(refId);
    }

    @Override
    public boolean isOpened(EOpenModularType openType)
    {
        // The id returned for the type goes through the same check, so if that id has no
        // definition, the type is reported as open.
        int refId = OpenControlDefDataManager.getInstance().getOpenIdByModularType(openType);
        return isOpened(refId);
    }

    @Override
    public Set<Integer> getHasOpenRefIds()
    {
        return hasOpenRefId;
    }

    @Override
    public void sendOpenControl()
    {
        S2C_Protocol.OpenControlInfo.Builder openControlInfo = S2C_Protocol.OpenControlInfo.newBuilder();
        // Sends the whole opened set rather than the changes, in ascending refId order because the
        // set is a TreeSet.
        openControlInfo.addAllHasOpenRefId(hasOpenRefId);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_OPEN_CONTROL_INFO.getId(), openControlInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
