/*
 * Wraps a persisted ArtifactBean as a game artifact and reads its quality, battle status and score
 * from that bean. clone copies the bean field by field, which lets the strengthening code in
 * ArtifactModular simulate level-ups on a copy without touching the stored bean.
 */
package com.taldatec.logicserver.modular.artifact;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.artifact.ArtifactBean;
import com.taldatec.data.enumflag.QualityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Artifact extends BasePojo<ArtifactBean> {
	private static final Logger logger = LoggerFactory.getLogger(Artifact.class);

	public Artifact() {
		super(new ArtifactBean());
	}
	
	public Artifact(ArtifactBean artifactBean) {
		super(artifactBean);
	}

	public QualityType getQuality() {
		return QualityType.valueOf(getBean().getQuality());
	}
	
	/**
	 * An artifact counts as in battle only when its position id is positive; zero or a negative id
	 * means it is off the battle line.
	 */
	public boolean isInBattle() {
		if (getBean().getPositionId() > 0) {
			return true;
		}
		return false;
	}
	
	public boolean fitBattlePosition(int positionId) {
		return true;
	}
	
	public int getBattleScore() {
		return 0;
	}

    @Override
    public Artifact clone() {
        // Copies the eight stored fields into a new bean; the operator type is not copied and
        // stays as a new bean has it.
        ArtifactBean artifactBean= new ArtifactBean();
        artifactBean.setRoleId(getBean().getRoleId());
        artifactBean.setArtifactId(getBean().getArtifactId());
        artifactBean.setPositionId(getBean().getPositionId());
        artifactBean.setLevel(getBean().getLevel());
        artifactBean.setAdvancedLevel(getBean().getAdvancedLevel());
        artifactBean.setQuality(getBean().getQuality());
        artifactBean.setExp(getBean().getExp());
        artifactBean.setArtifactRefId(getBean().getArtifactRefId());
        return new Artifact(artifactBean);
    }
}
