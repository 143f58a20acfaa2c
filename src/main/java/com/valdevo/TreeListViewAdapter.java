/*
 * Adapter base that builds a tree once in the constructor and then serves a flattened view of it.
 * convertDatas turns the data into linked Nodes, sortNodes lays the nodes reachable from roots out
 * in pre-order into mAllNodes while applying the default expansion, and filterVisibleNodes derives
 * mNodes, the rows actually shown. Each row click flips one node's flag and rebuilds mNodes from
 * mAllNodes.
 */
package com.valdevo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quanoNia.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形 ListView 的适配器基类：把带树注解的数据转成 Node，按层级缩进，只显示展开节点下的子节点；
 * 点击有子节点的行展开/收起。子类在 getConvertView 里画每一行。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/** 所有节点，按树的先序排好 */
	protected List<Node> mAllNodes;
	/** 当前显示的节点 */
	protected List<Node> mNodes;

	/**
	 * @param defaultExpandLevel 默认展开的层数，0 表示只显示根节点
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Nodes that no root reaches never enter mAllNodes, so they are never shown.
		mAllNodes = sortNodes(convertDatas(datas), defaultExpandLevel);
		mNodes = filterVisibleNodes(mAllNodes);

		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List header views take the first positions, so they are subtracted to index
				// mNodes. Taps on headers or footers fall outside the range and are ignored.
				expandOrCollapse(position - ((ListView) parent).getHeaderViewsCount());
			}
		});
	}

	/** 展开或收起第 position 个显示中的节点（叶子节点不变） */
	public void expandOrCollapse(int position) {
		if (position < 0 || position >= mNodes.size()) {
			return;
		}
		Node n = mNodes.get(position);
		if (n.isLeaf()) {
			return;
		}
		// 收起会连带收起子孙，所以所有节点的图标都重新设
		n.setExpand(!n.isExpand());
		// Icons are refreshed for all nodes, not only n, because setNodeIcon reads each node's own
		// current state.
		for (Node node : mAllNodes) {
			setNodeIcon(node);
		}
		// mNodes is rebuilt rather than edited in place. A collapsed node hides every descendant
		// because filterVisibleNodes checks the whole ancestor chain.
		mNodes = filterVisibleNodes(mAllNodes);
		notifyDataSetChanged();
	}

	/** 通过注解读出每条数据的 id、父 id、名称、科目 id */
	private List<Node> convertDatas(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			// -1 and null remain when the class has no field with that annotation.
			// getDeclaredFields sees only the data class's own fields, not inherited ones.
			int id = -1;
			int pId = -1;
			String label = null;
			String subjectid = null;
			for (Field f : t.getClass().getDeclaredFields()) {
				if (f.isAnnotationPresent(TreeNodeId.class)) {
					f.setAccessible(true);
					// getInt needs an int-compatible field; an annotated field of another type
					// throws IllegalArgumentException out of the constructor.
					id = f.getInt(t);
				} else if (f.isAnnotationPresent(TreeNodePid.class)) {
					f.setAccessible(true);
					pId = f.getInt(t);
				} else if (f.isAnnotationPresent(TreeNodeLabel.class)) {
					f.setAccessible(true);
					label = (String) f.get(t);
				} else if (f.isAnnotationPresent(TreeNodeSubjectsid.class)) {
					f.setAccessible(true);
					subjectid = (String) f.get(t);
				}
			}
			nodes.add(new Node(id, pId, label, subjectid));
		}
		// 建立父子关系
		for (Node n : nodes) {
			for (Node m : nodes) {
				// Each node m takes as its parent the first node, in list order, whose id equals
				// its pId. The getParent() check stops a later node with a duplicate id from
				// claiming m again.
				if (m != n && m.getpId() == n.getId() && m.getParent() == null) {
					m.setParent(n);
					n.getChildren().add(m);
				}
			}
		}
		return nodes;
	}

	/** 从根节点起按先序排好，并展开前 defaultExpandLevel 层 */
	private List<Node> sortNodes(List<Node> nodes, int defaultExpandLevel) {
		List<Node> result = new ArrayList<Node>();
		for (Node n : nodes) {
			// Only nodes for which isRoot() is true start a walk.
			if (n.isRoot()) {
				addNode(result, n, defaultExpandLevel);
			}
		}
		return result;
	}

	private void addNode(List<Node> result, Node node, int defaultExpandLevel) {
		result.add(node);
		// For example, with defaultExpandLevel 1 a node at level 0 is expanded and one at level 1
		// is not, so roots and their children are visible at first.
		if (node.getLevel() < defaultExpandLevel) {
			node.setExpand(true);
		}
		// The icon is set after the expand decision so that it matches the flag.
		setNodeIcon(node);
		for (Node child : node.getChildren()) {
			addNode(result, child, defaultExpandLevel);
		}
	}

	/** 只留下所有祖先都展开的节点 */
	private List<Node> filterVisibleNodes(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node n : nodes) {
			boolean visible = true;
			for (Node p = n.getParent(); p != null; p = p.getParent()) {
				if (!p.isExpand()) {
					visible = false;
					break;
				}
			}
			if (visible) {
				result.add(n);
			}
		}
		return result;
	}

	private void setNodeIcon(Node node) {
		if (node.isLeaf()) {
			// -1 stands for no icon on a leaf.
			node.setIcon(-1);
		} else if (node.isExpand()) {
			node.setIcon(R.drawable.tree_node_expanded);
		} else {
			node.setIcon(R.drawable.tree_node_collapsed);
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the visible position, so it changes as nodes expand or collapse.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 每层缩进30dp
		int indent = (int) (30 * mContext.getResources().getDisplayMetrics().density);
		convertView.setPadding(node.getLevel() * indent, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
