// Stand-in for the UC game SDK, which no registry serves.
package cn.uc.gamesdk.info;

/**
 * Setters store values without checks; only toString reads them, and pay merely logs that text.
 */
public class PaymentInfo {
	private boolean allowContinuousPay;
	private float amount;
	private int serverId;
	private String roleId;
	private String roleName;
	private String grade;
	private String customInfo;
	private String notifyUrl;

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String toString() {
		return "PaymentInfo{amount=" + amount + ", customInfo=" + customInfo + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", grade=" + grade + ", serverId=" + serverId + ", notifyUrl=" + notifyUrl + ", allowContinuousPay=" + allowContinuousPay + "}";
	}
}
