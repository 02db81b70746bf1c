/*
 * Responds to a finance info request by delegating entirely to the player's FinanceModular; the
 * message body is never read, so any payload is ignored.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO)
public class C2S_REQUEST_FINANCE_INFO extends RequestCommand<GamePlayer, FinanceModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, FinanceModular module) throws Exception {
        // The injected module, not the player argument, produces and sends the reply.
        module.sendFinanceInfoMsg();
    }

}
