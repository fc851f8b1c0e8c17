/*
 * Holds the client-side state of one SQL cursor: its statement id and text, whether it is dynamic
 * or scrollable, fetch progress and cost figures. operation and position start at -1 and
 * first_fetch at true. The cursor name comes from the statement id, or is an empty string when the
 * id has none.
 */
package ctree.jdbc;

class CursorT {
  
  StatementUid StmtId;
  boolean IsDynamic;
  boolean IsScrollable;
  int operation;
  int position;
  String Stmt;
  CtreeDA Insqlda;
  CtreeCostInfo EstimatedCost;
  CtreeCostInfo ActualCost;
  String CursorName;
  boolean BindColDone;
  /**
   * Static, so every cursor shares one counter; incCursorID and getCursorID both act on that
   * shared value.
   */
  static int CursorID;
  int     fetch_flag;
  boolean first_fetch;
  boolean long_flds_exist;
  
  CursorT(StatementUid StmtId,String Stmt, boolean Isdynamic,boolean IsScrollable) {
    this.StmtId = StmtId;
    this.Stmt = Stmt;
    this.IsDynamic = Isdynamic;
    this.IsScrollable = IsScrollable;
    operation = -1;
    position = -1;
    fetch_flag = 0;
    CursorName = StmtId.getCursorName();
    if(CursorName == null)
      CursorName = new String();
    first_fetch=true;
    this.long_flds_exist = false;
  }
    
  public int getOperation() {
    return operation;
  }
  public void setOperation(int operation) {
    this.operation=operation;
  }

  public int getPosition() {
    return position;
  }
  public void setPosition(int position) {
    this.position = position;
  }

  public String GetCursorName(){
    return CursorName;
  }

  public void setCursorName(String CursorName) {
    this.CursorName = CursorName;
  }
  
  public void incCursorID() {
    CursorID++;
  }
  public int getCursorID() {
    return CursorID;
  }
}
